package dev.zalvovik.plugin.task;

import dev.zalvovik.plugin.ZalvoVikPlugin;
import dev.zalvovik.plugin.config.CorruptionConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each run spreads sculk around every online player standing in a corrupted world and plays
 * ambient effects for them.
 */
public class CorruptionTask extends BukkitRunnable {

    private final ZalvoVikPlugin plugin;
    private final Random random = new Random();

    // 6 faces + 4 horizontal diagonals checked for neighbouring sculk
    private static final BlockFace[] FACES = {
        BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST,
        BlockFace.UP, BlockFace.DOWN,
        BlockFace.NORTH_EAST, BlockFace.NORTH_WEST, BlockFace.SOUTH_EAST, BlockFace.SOUTH_WEST
    };

    public CorruptionTask(ZalvoVikPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        CorruptionConfig cfg = plugin.getCorruptionConfig();

        // Players are handled independently, so players close together overlap and their area can
        // receive several conversions in one run.
        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();

            // Check if this world should be corrupted
            World.Environment env = world.getEnvironment();
            boolean inCorrupted;
            switch (env) {
                case NORMAL: inCorrupted = cfg.isCorruptOverworld(); break;
                case NETHER: inCorrupted = cfg.isCorruptNether(); break;
                default:     inCorrupted = false; break; // skip End and custom environments
            }
            
            if (!inCorrupted) continue;

            spreadAroundPlayer(player, cfg);

            if (cfg.isEffectsEnabled()) {
                playAmbientEffects(player, world);
            }
        }
    }

    // ─── Core Spread Logic ──────────────────────────────────────────────────

    private void spreadAroundPlayer(Player player, CorruptionConfig cfg) {
        Location origin = player.getLocation();
        World world = origin.getWorld();
        // radius must be at least 0, since nextInt needs a positive bound. For example, radius 8
        // gives a bound of 17 and offsets of -8..8.
        int radius = cfg.getSpreadRadius();
        int blocks = cfg.getBlocksPerCycle();

        // Pick random positions within the radius, shuffle them, and convert
        // replaceable ones, preferring blocks next to existing sculk.

        long corrupted = 0;
        // Collect candidate positions
        List<Block> candidates = new ArrayList<>();
        // Samples four times the cap so enough candidates survive the filters. For example, 10
        // blocks per cycle gives 40 samples. A cap of 0 or less samples nothing.
        for (int i = 0; i < blocks * 4; i++) {
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dy = random.nextInt(13) - 6; // -6 to +6 vertical
            int dz = random.nextInt(radius * 2 + 1) - radius;

            // Only Y is clamped to the world's height range. X and Z may fall in any chunk.
            Block b = world.getBlockAt(
                origin.getBlockX() + dx,
                Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 1, origin.getBlockY() + dy)),
                origin.getBlockZ() + dz
            );
            candidates.add(b);
        }

        Collections.shuffle(candidates, random);

        for (Block block : candidates) {
            // The cap bounds conversions per player. A run can end below it when too few
            // candidates pass the filters.
            if (corrupted >= blocks) break;
            if (!world.isChunkLoaded(block.getX() >> 4, block.getZ() >> 4)) continue; // Only touch loaded chunks
            if (!cfg.isReplaceable(block.getType())) continue;

            // Blocks next to sculk always convert; others only one time in three.
            boolean nearSculk = isNearSculk(block);
            // Isolated blocks pass only when nextInt(3) is 0, one chance in three.
            if (!nearSculk && random.nextInt(3) != 0) continue;

            Material sculkType = cfg.pickSculkMaterial();

            // Veins are handled separately and end up as sculk blocks.
            if (sculkType == Material.SCULK_VEIN) {
                // This branch never places a vein. The block becomes SCULK or is left as it is.
                placeSculkOnSurface(block, world);
                if (block.getType() != Material.SCULK) continue;
            } else {
                block.setType(sculkType, false);
            }

            // Particle effect at each converted block (for immersion)
            world.spawnParticle(
                Particle.SCULK_SOUL,
                block.getLocation().add(0.5, 0.5, 0.5),
                3, 0.3, 0.3, 0.3, 0.01
            );

            corrupted++;
        }

        // Reports this player's conversions for the run, which may be 0.
        plugin.addBlocksCorrupted(corrupted);
    }

    /**
     * Returns true if any of the 10 core neighbours (6 faces + 4 diagonals)
     * is already a sculk type.
     */
    private boolean isNearSculk(Block block) {
        for (BlockFace face : FACES) {
            Material adj = block.getRelative(face).getType();
            // The name prefix also matches sculk veins, sensors, shriekers and catalysts, not only
            // SCULK.
            if (adj.name().startsWith("SCULK")) return true;
        }
        return false;
    }

    /**
     * Turns the given block into sculk if the block above it is not air,
     * or if the block itself is solid.
     */
    private void placeSculkOnSurface(Block block, World world) {
        Block above = block.getRelative(BlockFace.UP);
        if (above.getType() != Material.AIR && above.getType() != Material.CAVE_AIR) {
            // Something sits on top; place sculk directly
            block.setType(Material.SCULK, false);
        } else if (block.getType().isSolid()) {
            // Open above a solid block; clear above and place sculk
            above.setType(Material.AIR, false);
            block.setType(Material.SCULK, false);
        }
    }

    // ─── Ambient Effects ─────────────────────────────────────────────────────

    private void playAmbientEffects(Player player, World world) {
        // loc is changed by the add below, which is its last use, so the sounds play at the
        // player's feet.
        Location loc = player.getLocation();

        // Sculk "click" sound — like a sensor going off nearby
        if (random.nextInt(5) == 0) {
            // The pitch falls between 0.8 and 1.2.
            world.playSound(loc, Sound.BLOCK_SCULK_SENSOR_CLICKING, 0.4f, random.nextFloat() * 0.4f + 0.8f);
        }

        // Warden heartbeat
        if (plugin.getCorruptionConfig().isHeartbeatEnabled() && random.nextInt(8) == 0) {
            world.playSound(loc, Sound.ENTITY_WARDEN_HEARTBEAT, 0.6f, 0.9f);
        }

        // Rare shrieker sound
        if (random.nextInt(20) == 0) {
            world.playSound(loc, Sound.BLOCK_SCULK_SHRIEKER_SHRIEK, 0.3f, 1.0f);
        }

        // Sculk charge particles above the player
        world.spawnParticle(
            Particle.SCULK_CHARGE_POP,
            loc.add(0, 1, 0),
            5, 0.5, 0.8, 0.5, 0.02
        );
    }
}
