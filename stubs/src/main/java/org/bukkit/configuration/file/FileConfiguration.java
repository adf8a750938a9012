// Stand-in for Bukkit's FileConfiguration: a YAML file's top-level keys over the defaults of another YAML text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<Object, Object> values = new HashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        read(defaults);
        if (file.exists()) {
            read(new FileInputStream(file));
        }
    }

    private void read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<?, ?> map = new Yaml().load(reader);
            if (map != null) {
                values.putAll(map);
            }
        }
    }

    /**
     * Reads top-level keys only, unlike Bukkit, whose getString follows dotted paths into nested
     * sections.
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public FileConfigurationOptions options() {
        return options;
    }
}
