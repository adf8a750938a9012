package me.rensalin.deluxewelcomer.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the update API for a resource's latest published version, off the main thread.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /** Hands the answer's first word to the consumer, or only logs when the address can't be read. */
    public void getLatestVersion(Consumer<String> consumer) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream in = new URL(UpdateSettings.UPDATE_URL + resourceId).openStream(); Scanner scanner = new Scanner(in)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                plugin.getLogger().info("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
