/*
 * Holds the corruption settings from the plug-in's loaded config. The two material lists are
 * resolved to Material values once, at construction, and unknown names are logged and dropped. The
 * replaceable list becomes a set for membership checks, and the sculk list stays an ordered list
 * for random picks. Every other getter reads its key from the same FileConfiguration on each call.
 */
package dev.zalvovik.plugin.config;

import dev.zalvovik.plugin.ZalvoVikPlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The corruption's settings, as the plug-in's config.yml gives them.
 */
public class CorruptionConfig {

    private final Random random = new Random();
    private final FileConfiguration config;
    private final Set<Material> replaceable;
    private final List<Material> sculkMaterials;

    public CorruptionConfig(ZalvoVikPlugin plugin) {
        config = plugin.getConfig();
        // Copied into a HashSet so isReplaceable is a hash lookup; a name listed twice collapses
        // to one entry.
        replaceable = new HashSet<>(materials(plugin, "replaceable-blocks"));
        sculkMaterials = materials(plugin, "sculk-materials");
    }

    private List<Material> materials(ZalvoVikPlugin plugin, String path) {
        List<Material> materials = new ArrayList<>();
        // Bukkit returns an empty list for a missing key, which leaves that material collection
        // empty.
        for (String name : config.getStringList(path)) {
            Material material = Material.matchMaterial(name);
            if (material == null) {
                // A misspelt name such as SCULKK matches nothing, so it is logged and skipped
                // rather than stored as null.
                plugin.getLogger().warning("Unknown material '" + name + "' in " + path + ", skipped");
            } else {
                materials.add(material);
            }
        }
        return materials;
    }

    public boolean isCorruptOverworld() {
        return config.getBoolean("corrupt-overworld");
    }

    public boolean isCorruptNether() {
        return config.getBoolean("corrupt-nether");
    }

    public int getSpreadRadius() {
        return config.getInt("spread-radius");
    }

    public int getBlocksPerCycle() {
        return config.getInt("blocks-per-cycle");
    }

    public boolean isEffectsEnabled() {
        return config.getBoolean("effects");
    }

    public boolean isHeartbeatEnabled() {
        return config.getBoolean("heartbeat");
    }

    public double getDamageAmount() {
        return config.getDouble("damage-amount");
    }

    public String getDamageMessage() {
        return config.getString("damage-message");
    }

    public long getSpreadIntervalTicks() {
        return config.getLong("spread-interval-ticks");
    }

    public long getDamageIntervalTicks() {
        return config.getLong("damage-interval-ticks");
    }

    public long getDarknessIntervalTicks() {
        return config.getLong("darkness-interval-ticks");
    }

    public boolean isReplaceable(Material material) {
        return replaceable.contains(material);
    }

    public Material pickSculkMaterial() {
        // Picks uniformly by index; with an empty sculk list, nextInt(0) throws
        // IllegalArgumentException.
        return sculkMaterials.get(random.nextInt(sculkMaterials.size()));
    }
}
