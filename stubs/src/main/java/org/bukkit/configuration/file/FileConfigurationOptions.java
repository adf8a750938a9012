// Stand-in for Bukkit's FileConfigurationOptions.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    /**
     * Always false here, unlike Bukkit's, which copyDefaults(true) sets.
     */
    public boolean copyDefaults() {
        return copyDefaults;
    }
}
