package me.rensalin.deluxewelcomer.Commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers "reload", /dw's only argument, while the first argument typed begins it (ignoring case, as dw does).
 */
public class DwTabCompletion implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1 && "reload".regionMatches(true, 0, args[0], 0, args[0].length())) {
            completions.add("reload");
        }
        return completions;
    }
}
