/*
 * Adds sculk to the world outside the periodic tasks: each freshly generated chunk in a corrupted
 * dimension gets a few random sculk patches near its surface, and each player who changes worlds
 * is told whether the destination is corrupted or is the End. Both handlers do nothing until the
 * plugin reports its tasks running. Both decide corruption by the same rule: the overworld and
 * nether follow their config flags, and any other environment is never corrupted. Which blocks may
 * be replaced and which sculk material is placed both come from CorruptionConfig.
 */
package dev.zalvovik.plugin.listener;

import dev.zalvovik.plugin.ZalvoVikPlugin;
import dev.zalvovik.plugin.config.CorruptionConfig;

import java.util.Random;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.world.ChunkLoadEvent;

public class CorruptionListener implements Listener {

    private final ZalvoVikPlugin plugin;
    /**
     * One generator is shared by all chunk loads and is not tied to the world seed, so generating
     * the same chunk again gives different patches.
     */
    private final Random random = new Random();

    public CorruptionListener(ZalvoVikPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── World Generation Spread ─────────────────────────────────────────────

    /**
     * When a new chunk is generated, place a few sculk patches near its surface.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkLoad(ChunkLoadEvent event) {
        if (!event.isNewChunk()) return; // Only affect generated chunks
        if (!plugin.isTasksRunning()) return; // Corruption not yet running

        CorruptionConfig cfg = plugin.getCorruptionConfig();
        World world = event.getWorld();
        World.Environment env = world.getEnvironment();

        boolean inCorrupted;
        switch (env) {
            case NORMAL: inCorrupted = cfg.isCorruptOverworld(); break;
            case NETHER: inCorrupted = cfg.isCorruptNether(); break;
            default:     inCorrupted = false; break; // skip End and custom environments
        }
        
        if (!inCorrupted) return;

        Chunk chunk = event.getChunk();

        // Place a few patches per new chunk — not overwhelming
        int patchCount = 2 + random.nextInt(4);
        // patchCount is 2 to 5, and each patch is centred on a random column of the chunk at its
        // highest block.
        for (int p = 0; p < patchCount; p++) {
            // Pick a random origin point in the chunk
            int lx = random.nextInt(16);
            int lz = random.nextInt(16);
            // Get surface Y
            int surfaceY = world.getHighestBlockYAt(chunk.getX() * 16 + lx, chunk.getZ() * 16 + lz);
            int patchSize = 3 + random.nextInt(8);

            // patchSize is 3 to 10 placement attempts; clamping and repeated offsets can hit the
            // same block, so a patch may convert fewer blocks than attempts.
            for (int i = 0; i < patchSize; i++) {
                int ox = lx + random.nextInt(5) - 2;
                int oz = lz + random.nextInt(5) - 2;
                int oy = surfaceY + random.nextInt(3) - 1; // near surface

                // Clamping keeps the patch inside this chunk instead of reaching into neighbours;
                // for example, lx 14 with offset +2 gives 16, which is clamped to 15.
                ox = Math.max(0, Math.min(15, ox));
                oz = Math.max(0, Math.min(15, oz));
                oy = Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 1, oy));

                Block block = chunk.getBlock(ox, oy, oz);
                // Passing false skips physics updates, so placing sculk during generation does not
                // trigger neighbour block updates.
                if (cfg.isReplaceable(block.getType())) {
                    block.setType(cfg.pickSculkMaterial(), false);
                }
            }
        }
    }

    // ─── Dimension Entry Warning ──────────────────────────────────────────────

    /**
     * Warn players when they enter a corruption-affected world.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        if (!plugin.isTasksRunning()) return;

        CorruptionConfig cfg = plugin.getCorruptionConfig();
        Player player = event.getPlayer();
        // The event fires after the move, so the player's current world is the destination.
        World.Environment newEnv = player.getWorld().getEnvironment();

        boolean inCorrupted;
        switch (newEnv) {
            case NORMAL: inCorrupted = cfg.isCorruptOverworld(); break;
            case NETHER: inCorrupted = cfg.isCorruptNether(); break;
            default:     inCorrupted = false; break;
        }
        
        if (inCorrupted) {
            player.sendMessage(
                LegacyComponentSerializer.legacyAmpersand().deserialize(
                    "&5&lThe sculk has consumed this place. Find refuge in the End."
                )
            );
        } else if (newEnv == World.Environment.THE_END) {
            // Reached only when the destination is not corrupted; a disabled overworld or nether,
            // or a custom environment, gets no message at all.
            player.sendMessage(
                LegacyComponentSerializer.legacyAmpersand().deserialize(
                    "&f&lYou have reached the End. For now... you are safe."
                )
            );
        }
    }
}
