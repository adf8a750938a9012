// Stand-in for Bukkit's JavaPlugin: the members the plug-in calls, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private PluginDescriptionFile description;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /** Called by the stand-in server before onEnable. */
    public final void init(Server server, File dataFolder, PluginDescriptionFile description, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Searches only the server's shared map by lowercased name, without Bukkit's fallback to the
     * plugin-name-prefixed alias.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike Bukkit, which logs a file it cannot load and continues, a read error here throws
     * UncheckedIOException.
     */
    public void reloadConfig() {
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
