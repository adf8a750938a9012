// Stand-in for Bukkit's PluginDescriptionFile: the version plugin.yml gives.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String version;

    public PluginDescriptionFile(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
