// Stand-in for a Spigot server: loads the plug-in jars in plugins/, enables them and takes console lines (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final Map<String, Player> online = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        StandInServer server = new StandInServer();
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (JavaPlugin plugin : server.plugins) {
            plugin.onDisable();
        }
    }

    private void load(File jar) throws Exception {
        Map<String, Object> yml;
        try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
            yml = new Yaml().load(in);
        }
        // plugin.yml must list commands here, though a Spigot server loads a plug-in that declares
        // none.
        for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand());
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        plugin.init(this, new File("plugins", (String) yml.get("name")), new PluginDescriptionFile(String.valueOf(yml.get("version"))), commands);
        plugins.add(plugin);
        plugin.onEnable();
    }

    private void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                online.put(words[1], player(words[1], !joinedBefore.add(words[1]), Arrays.copyOfRange(words, 2, words.length)));
                PlayerJoinEvent join = new PlayerJoinEvent(online.get(words[1]), words[1] + " joined the game");
                fire(join);
                broadcast(join.getJoinMessage());
                break;
            case "quit":
                PlayerQuitEvent quit = new PlayerQuitEvent(online.get(words[1]), words[1] + " left the game");
                fire(quit);
                online.remove(words[1]);
                broadcast(quit.getQuitMessage());
                break;
            case "as":
                command(online.get(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                break;
            case "tab":
                // A line that ends in a space completes an empty argument.
                String[] typed = line.replaceFirst("^\\s+", "").split("\\s+", -1);
                PluginCommand command = commands.get(words[2].toLowerCase());
                System.out.println(command.getTabCompleter().onTabComplete(online.get(words[1]), command, words[2], Arrays.copyOfRange(typed, 3, typed.length)));
                break;
            default:
                command(this, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void command(CommandSender sender, String name, String[] args) {
        PluginCommand command = commands.get(name.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // Unlike a Spigot server, this does not first check the command's plugin.yml
            // permission, and a false result sends no usage message.
            command.getExecutor().onCommand(sender, command, name, args);
        }
    }

    private void fire(Object event) throws Exception {
        for (Listener listener : listeners) {
            // Only public methods are scanned and priority is ignored, whereas Bukkit also takes a
            // listener's non-public handlers and orders them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void broadcast(String message) {
        if (message != null) {
            for (Player player : online.values()) {
                player.sendMessage(message);
            }
            sendMessage(message);
        }
    }

    /** A player who holds the given permissions, matched ignoring case. */
    private static Player player(String name, boolean playedBefore, String[] permissions) {
        return new Player() {
            public void sendMessage(String message) {
                System.out.println("[" + name + "] " + message);
            }

            public boolean hasPermission(String permission) {
                return Arrays.stream(permissions).anyMatch(permission::equalsIgnoreCase);
            }

            public String getDisplayName() {
                return name;
            }

            public boolean hasPlayedBefore() {
                return playedBefore;
            }

            public Player.Spigot spigot() {
                return new Player.Spigot() {
                    public void sendMessage(BaseComponent component) {
                        System.out.println("[" + name + "] " + ComponentSerializer.toString(component));
                    }
                };
            }
        };
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * The plugin argument is ignored, so handlers are not tied to their plug-in as they are in
     * Bukkit.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Each task gets a new thread, and the returned task has no members, unlike Bukkit's, which
     * carries an id and can be cancelled.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        new Thread(task).start();
        return new BukkitTask() { };
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
