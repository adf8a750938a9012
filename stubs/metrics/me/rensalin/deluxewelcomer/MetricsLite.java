// Stand-in for bStats' MetricsLite (its one-argument form is served by no registry here): it sends nothing.
package me.rensalin.deluxewelcomer;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
    public MetricsLite(JavaPlugin plugin) {
    }
}
