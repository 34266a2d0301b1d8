// Stand-in for the server API's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            Map<String, Object> map = new Yaml().load(in);
            values = map == null ? Map.of() : map;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean getBoolean(String path) {
        // Keys are matched whole here, so a dotted path never reaches a nested section as in
        // Bukkit.
        return Boolean.TRUE.equals(values.get(path));
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public long getLong(String path) {
        return (long) getDouble(path);
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
