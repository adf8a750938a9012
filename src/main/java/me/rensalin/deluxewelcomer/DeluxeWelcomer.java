/*
 * Acts as the plugin entry point. onEnable publishes the static instance first, then binds the dw
 * executor and tab completer, registers the join and leave listeners, starts metrics and writes
 * the default config. Finally it asks the update checker for the published version, and the
 * callback prints one of two console banners. The instance must be stored before "new dw()" runs,
 * because that class captures getInstance() in a static field on load. onDisable prints a shutdown
 * banner.
 */
package me.rensalin.deluxewelcomer;

import me.rensalin.deluxewelcomer.Commands.DwTabCompletion;
import me.rensalin.deluxewelcomer.Commands.dw;
import me.rensalin.deluxewelcomer.Events.JoinMessageEvent;
import me.rensalin.deluxewelcomer.Events.LeaveMessageEvent;
import me.rensalin.deluxewelcomer.Utilities.UpdateChecker;
import me.rensalin.deluxewelcomer.Utilities.UpdateSettings;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeluxeWelcomer extends JavaPlugin {


    /**
     * Null until onEnable runs; shared with other classes through getInstance().
     */
    private static DeluxeWelcomer instance;
    @Override
    public void onEnable() {
        instance = this;

        // The command name must match one declared in plugin.yml, since getCommand looks it up
        // there.
        this.getCommand("dw").setExecutor(new dw());
        this.getCommand("dw").setTabCompleter(new DwTabCompletion());

        this.getServer().getPluginManager().registerEvents(new JoinMessageEvent(), this);
        this.getServer().getPluginManager().registerEvents(new LeaveMessageEvent(), this);

        // Started with this plugin; the returned object is not kept, because only its side effects
        // matter.
        new MetricsLite(this);

        // saveDefaultConfig writes the bundled config.yml only if none exists, so an edited file
        // on disk is left untouched.
        this.getConfig().options().copyDefaults();
        saveDefaultConfig();

        // Compare the running version with the latest published one and print the matching banner
        new UpdateChecker(this, 87853).getLatestVersion(version -> {
            // The check is a plain case-insensitive text match. A local "1.0.2" against a
            // published "1.0.1" still differs and takes the update-available branch.
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                // A colour code plus an empty string still sends a non-empty message, which shows
                // as a blank console line.
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "   ___" + ChatColor.GOLD + " _      ___    ___ __  __" );
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |   " + ChatColor.GOLD + "\\ \\    / / |  / __|  \\/  |" + ChatColor.YELLOW + "   Deluxe" + ChatColor.GOLD + "Welcomer");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  | |) " + ChatColor.GOLD + "\\ \\/\\/ /| |_| (__| |\\/| |" + ChatColor.GRAY + "   Plugin by Jordan Vale");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |___/" + ChatColor.GOLD + " \\_/\\_/ |____\\___|_|  |_|" + ChatColor.GRAY + "   Running the latest version " + ChatColor.GOLD + version);
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
            } else {
                // The update branch reports UpdateSettings.VERSION as the running version, not
                // getDescription().getVersion(), and points to UpdateSettings.PLUGIN_URL.
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "   ___" + ChatColor.GOLD + " _      ___    ___ __  __" + ChatColor.YELLOW + "    Deluxe" + ChatColor.GOLD + "Welcomer");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |   " + ChatColor.GOLD + "\\ \\    / / |  / __|  \\/  |" + ChatColor.YELLOW + "" + ChatColor.GRAY + "   Plugin by Jordan Vale");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  | |) " + ChatColor.GOLD + "\\ \\/\\/ /| |_| (__| |\\/| |" + ChatColor.DARK_GRAY + "   [" + ChatColor.RED + "!" + ChatColor.DARK_GRAY + "]" + ChatColor.GRAY + " A new version of DeluxeWelcomer is available. ");
                this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |___/" + ChatColor.GOLD + " \\_/\\_/ |____\\___|_|  |_|" + ChatColor.GRAY + ChatColor.DARK_GRAY + "   [" + ChatColor.RED + "!" + ChatColor.DARK_GRAY + "]" + ChatColor.GRAY + " Currently running version: " + ChatColor.GOLD + UpdateSettings.VERSION + ChatColor.GRAY + ", Latest version: " + ChatColor.GOLD + version);
                this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "                                   [" + ChatColor.RED + "!" + ChatColor.DARK_GRAY + "]" + ChatColor.GRAY + " Download it here: " + ChatColor.YELLOW + UpdateSettings.PLUGIN_URL);
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
                this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
            }
        });
    }
    /**
     * Returns null if called before onEnable has run.
     */
    public static DeluxeWelcomer getInstance() { return instance; }

    @Override
    public void onDisable() {
        // Prints the same ASCII logo as the startup banner, with a shutdown line in place of the
        // version status.
        this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
        this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "   ___" + ChatColor.GOLD + " _      ___    ___ __  __" );
        this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |   " + ChatColor.GOLD + "\\ \\    / / |  / __|  \\/  |" + ChatColor.YELLOW + "   Deluxe" + ChatColor.GOLD + "Welcomer");
        this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  | |) " + ChatColor.GOLD + "\\ \\/\\/ /| |_| (__| |\\/| |" + ChatColor.GRAY + "   Plugin by Jordan Vale");
        this.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "  |___/" + ChatColor.GOLD + " \\_/\\_/ |____\\___|_|  |_|" + ChatColor.RED + "   The plugin is now shut down.");
        this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
        this.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "");
    }
}
