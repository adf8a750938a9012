/*
 * Handles the dw command for players only. With no arguments it prints an info panel with
 * clickable links. With the single argument "reload" and the DWLCM.reload permission, it reloads
 * config.yml, or recreates the data folder and the default config when either is missing. Any
 * other single argument gets a usage hint, and two or more arguments send nothing. The command
 * always reports itself handled. The class reads the plugin through a static field, so it must not
 * be loaded before the plugin's onEnable has stored its instance.
 */
package me.rensalin.deluxewelcomer.Commands;

import java.io.File;

import me.rensalin.deluxewelcomer.DeluxeWelcomer;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class dw implements CommandExecutor {
    /**
     * Filled once, when the class is first loaded. It is only non-null because onEnable assigns
     * the instance before its first use of this class, the "new dw()" call.
     */
    static DeluxeWelcomer main = DeluxeWelcomer.getInstance();
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {

            Player player = (Player) sender;

            // No arguments: show the about panel, built from plain strings plus component messages
            // for the clickable links.
            if (args.length == 0){
                TextComponent spigotLink = new TextComponent("[Spigot]");
                spigotLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://resources.example/members/example-author"));
                spigotLink.setColor(ChatColor.YELLOW);
                spigotLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] { new Text("Click Me") }));

                TextComponent songodaLink = new TextComponent("   [Songoda]");
                songodaLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://marketplace.example/profile/example-author"));
                songodaLink.setColor(ChatColor.GOLD);
                songodaLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] { new Text("Click Me") }));

                // Appending the second link as an extra keeps both links on one chat line, sent
                // together at the spigotLink call below.
                spigotLink.addExtra(songodaLink);

                TextComponent snoopalDiscord = new TextComponent("[Discord Server]");
                snoopalDiscord.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/invite"));
                snoopalDiscord.setColor(ChatColor.BLUE);
                snoopalDiscord.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] { new Text("Click Me") }));

                // Empty messages act as blank spacer lines around the panel.
                player.sendMessage("");
                player.sendMessage(org.bukkit.ChatColor.WHITE + "" + org.bukkit.ChatColor.YELLOW + org.bukkit.ChatColor.BOLD + "Deluxe" + org.bukkit.ChatColor.GOLD + org.bukkit.ChatColor.BOLD + "Welcomer" + org.bukkit.ChatColor.DARK_GRAY +" v1.0.1 ");
                player.sendMessage(org.bukkit.ChatColor.GRAY + "Coded by Jordan Vale");
                player.sendMessage("");
                player.sendMessage(org.bukkit.ChatColor.GRAY + "More resources by Jordan Vale");
                // Click and hover events live only on components, so the links go through the
                // spigot() sender, not the string-only sendMessage.
                player.spigot().sendMessage(spigotLink);
                player.sendMessage("");
                player.sendMessage(org.bukkit.ChatColor.GRAY + "Need support? Join our Discord server.");
                player.spigot().sendMessage(snoopalDiscord);
                player.sendMessage("");
                } else  if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    // Only the reload action is permission-gated. The info panel and the usage
                    // hint are open to every player.
                    if (player.hasPermission("DWLCM.reload")) {

                        File config = new File(main.getDataFolder(), "config.yml");
                        File folder = main.getDataFolder();

                        // There are three outcomes: both folder and file exist, so reload; the
                        // folder exists without the file, so write the default file; or there is
                        // no folder, so create it and then write the default file.
                        if (folder.exists()) {
                            if (config.exists()) {

                                // Rereads config.yml from disk, so edits made while the server
                                // runs take effect without a restart.
                                main.reloadConfig();
                                player.sendMessage("");
                                player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.GRAY + " The " + org.bukkit.ChatColor.YELLOW + org.bukkit.ChatColor.BOLD + "Deluxe" + org.bukkit.ChatColor.GOLD + org.bukkit.ChatColor.BOLD + "Welcomer" + org.bukkit.ChatColor.GRAY + " config has been reloaded.");
                                player.sendMessage("");

                            } else {

                                player.sendMessage("");
                                player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.RED + " Couldn't find the " + org.bukkit.ChatColor.YELLOW + org.bukkit.ChatColor.BOLD + "Deluxe" + org.bukkit.ChatColor.GOLD + org.bukkit.ChatColor.BOLD + "Welcomer" + org.bukkit.ChatColor.RED + " config file.");
                                player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.GRAY + " Creating a new one.");
                                player.sendMessage("");
                                main.getConfig().options().copyDefaults();
                                // saveDefaultConfig writes the config.yml bundled in the plugin
                                // jar, but only when no file is on disk, which this branch has
                                // just confirmed.
                                main.saveDefaultConfig();

                            }
                        } else {

                            player.sendMessage("");
                            player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.RED + " Couldn't find the " + org.bukkit.ChatColor.YELLOW + org.bukkit.ChatColor.BOLD + "Deluxe" + org.bukkit.ChatColor.GOLD + org.bukkit.ChatColor.BOLD + "Welcomer" + org.bukkit.ChatColor.RED + " folder.");
                            player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.GRAY + " Creating a new one.");
                            player.sendMessage("");
                            // The folder is created first so the default config has a directory to
                            // be written into.
                            folder.mkdir();
                            main.getConfig().options().copyDefaults();
                            main.saveDefaultConfig();

                        }
                    } else {

                        // The denial text comes from the config's No-Permission entry. Its &
                        // colour codes are translated, then %player% is replaced. For example,
                        // "&cNo access, %player%" becomes red "No access, Steve" for a player
                        // whose display name is Steve.
                        player.sendMessage(org.bukkit.ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("No-Permission")).replace("%player%", player.getDisplayName()));

                    }
                } else {
                    // Reached for any single argument other than reload, compared
                    // case-insensitively, so "RELOAD" still reloads.
                    player.sendMessage("");
                    player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.RED + " Invalid args provided.");
                    player.sendMessage(org.bukkit.ChatColor.WHITE + "⊱" + org.bukkit.ChatColor.GRAY + " Valid args: reload.");
                    player.sendMessage("");
                }
            }

        } else {


            // Console and other non-player senders get only this notice, including for reload.
            sender.sendMessage(org.bukkit.ChatColor.RED + "You have to be a player to execute this command.");

        }

        // Returning true tells the server the command was handled, so the usage text from
        // plugin.yml is never shown, even for bad input.
        return  true;
    }
}
