// Stand-in for the server API's World: flat terrain, only changed blocks stored.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.event.world.ChunkLoadEvent;

public class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> changed = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final Map<Enum<?>, Integer> played = new LinkedHashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Fixed at -64 for every environment here; in Bukkit the nether and end start at 0.
     */
    public int getMinHeight() {
        return -64;
    }

    /**
     * Fixed at 320 for all; Bukkit gives 256 in the nether and end.
     */
    public int getMaxHeight() {
        return 320;
    }

    private Material generated(int y) {
        if (y > 63) return Material.AIR;
        if (y <= getMinHeight()) return Material.BEDROCK;
        switch (environment) {
            case NETHER: return Material.NETHERRACK;
            case THE_END: return Material.END_STONE;
            default: return y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS_BLOCK;
        }
    }

    public Material getTypeAt(int x, int y, int z) {
        return changed.getOrDefault(List.of(x, y, z), generated(y));
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        changed.put(List.of(x, y, z), type);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y > getMinHeight() && getTypeAt(x, y, z) == Material.AIR) y--;
        return y;
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey(List.of(x, z));
    }

    public void loadChunk(int x, int z) {
        if (isChunkLoaded(x, z)) return;
        Chunk chunk = new Chunk(this, x, z);
        chunks.put(List.of(x, z), chunk);
        // Chunks never unload here, so every load is the chunk's first generation.
        Bukkit.getServer().callEvent(new ChunkLoadEvent(chunk, true));
    }

    /** Loads the chunks within two chunks of the location, as a player's view. */
    public void loadChunksAround(Location location) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                loadChunk((location.getBlockX() >> 4) + dx, (location.getBlockZ() >> 4) + dz);
            }
        }
    }

    @Override
    public String toString() {
        return name + ": sculk blocks " + sculkCount() + ", particles and sounds " + played;
    }

    public long sculkCount() {
        return changed.values().stream().filter(type -> type.name().startsWith("SCULK")).count();
    }

    public Map<Enum<?>, Integer> getPlayed() {
        return played;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        // Only counts calls per particle, ignoring count and position; Bukkit spawns them for
        // nearby players.
        played.merge(particle, 1, Integer::sum);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        played.merge(sound, 1, Integer::sum);
    }
}
