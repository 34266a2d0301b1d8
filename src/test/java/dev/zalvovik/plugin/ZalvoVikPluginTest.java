/*
 * Runs the plug-in end to end on the test Server. Each test gets fresh overworld, nether and end
 * worlds, a player Steve at y 64 and its own temporary plugins folder. A test may rewrite the
 * bundled config.yml by text replacement, then loads and enables the plug-in, advances ticks and
 * checks blocks, health, messages, potion effects and the recorded particles and sounds.
 */
package dev.zalvovik.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZalvoVikPluginTest {

    @TempDir
    Path plugins;
    final Server server = new Server();
    final World world = new World("world", World.Environment.NORMAL);
    final World nether = new World("world_nether", World.Environment.NETHER);
    final World end = new World("world_the_end", World.Environment.THE_END);
    /**
     * Steve joins before any plug-in is loaded, so the 25 chunks around him load with no listener
     * registered and keep their generated blocks.
     */
    final Player steve = server.join("Steve", world, 64);

    // Given edits (old text, new text, ...), first writes the default config.yml so edited.
    ZalvoVikPlugin load(String... edits) throws Exception {
        if (edits.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
            // Edits are taken in pairs, and each pair replaces every occurrence of its old text;
            // an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < edits.length; i += 2) config = config.replace(edits[i], edits[i + 1]);
            // Must match the data folder that loadPlugin builds from the name in plugin.yml, or
            // saveDefaultConfig would write a fresh default elsewhere.
            Files.createDirectories(plugins.resolve("ZalvoVik"));
            Files.writeString(plugins.resolve("ZalvoVik/config.yml"), config);
        }
        return (ZalvoVikPlugin) server.loadPlugin(getClass().getClassLoader(), plugins.toFile());
    }

    @Test
    void enableWritesConfigAndRunsTasksUntilDisable() throws Exception {
        ZalvoVikPlugin plugin = load();
        assertTrue(Files.exists(plugins.resolve("ZalvoVik/config.yml")) && plugin.isTasksRunning());
        // One tick runs all three tasks once, because a delay of 0 fires on the first tick; that
        // single hit takes Steve from 20 to 19, and 200 more ticks after onDisable must not hit
        // him again.
        server.tick(1);
        plugin.onDisable();
        long sculk = world.sculkCount();
        server.tick(200);
        // The listener stays registered after onDisable, so the unchanged sculk count expects it
        // to leave this new chunk alone once the plug-in is disabled.
        world.loadChunk(10, 10);
        assertFalse(plugin.isTasksRunning());
        assertEquals(19, steve.getHealth());
        assertEquals(sculk, world.sculkCount());
    }

    @Test
    void spreadTurnsAtMostBlocksPerCycleToSculkWithinRadiusSkippingUnknownNames() throws Exception {
        // Sets radius 0 and 3 blocks per cycle; SCULKK matches no material, so it is logged and
        // dropped while SCULK_VEIN stays.
        load("spread-radius: 8", "spread-radius: 0", "blocks-per-cycle: 10", "blocks-per-cycle: 3",
                "[SCULK, SCULK_VEIN, SCULK_SENSOR]", "[SCULKK, SCULK_VEIN]");
        server.tick(1);
        assertTrue(world.sculkCount() <= 3);
        server.tick(400);
        // With radius 0 only the column under Steve at x 0, z 0 may change, so the SCULK count
        // from y 58 to 70 must equal the world's total: no sculk of any kind anywhere else.
        long column = IntStream.range(58, 71).filter(y -> world.getTypeAt(0, y, 0) == Material.SCULK).count();
        assertTrue(column > 0);
        assertEquals(world.sculkCount(), column);
    }

    @Test
    void effectsPlayEveryRunAndHeartbeatOnlyWhenOn() throws Exception {
        load("heartbeat: true", "heartbeat: false");
        server.tick(2000);
        // played counts calls, not particles, so 100 means 100 spawn calls over 2000 ticks.
        assertEquals(100, world.getPlayed().get(Particle.SCULK_CHARGE_POP));
        assertTrue(world.getPlayed().containsKey(Sound.BLOCK_SCULK_SENSOR_CLICKING));
        assertFalse(world.getPlayed().containsKey(Sound.ENTITY_WARDEN_HEARTBEAT));
    }

    @Test
    void effectsOffLeavesOnlyTheSpreadsParticles() throws Exception {
        load("effects: true", "effects: false");
        server.tick(2000);
        assertEquals(List.of(Particle.SCULK_SOUL), List.copyOf(world.getPlayed().keySet()));
    }

    @Test
    void damageHitsLivingPlayersWithoutBypassHalfAgainBelowY40() throws Exception {
        Player atY40 = server.join("High", world, 40);
        Player atY39 = server.join("Low", nether, 39);
        Player bypass = server.join("Admin", world, 64, "zalvovik.bypass");
        steve.damage(20);
        load("damage-amount: 1.0", "damage-amount: 2.0", "&4The sculk", "&cThe sculk");
        server.tick(1);
        // With damage-amount 2.0, y 40 takes 2 (20 to 18) while y 39 takes 2 × 1.5 = 3 (20 to 17),
        // so the extra half applies at y 39 but not at y 40.
        assertEquals(18, atY40.getHealth());
        assertEquals(17, atY39.getHealth());
        assertEquals(List.of("&cThe sculk gnaws at you..."), atY40.getMessages());
        assertEquals(20, bypass.getHealth());
        // Steve was brought to 0 health before loading, so as a dead player he gets neither damage
        // nor a message.
        assertTrue(bypass.getMessages().isEmpty() && steve.getMessages().isEmpty());
    }

    @Test
    void darknessLastsIntervalPlus40TicksExceptWithBypass() throws Exception {
        Player bypass = server.join("Admin", world, 64, "zalvovik.bypass");
        load("darkness-interval-ticks: 100", "darkness-interval-ticks: 60");
        server.tick(1);
        assertEquals(100, steve.getActivePotionEffects().iterator().next().getDuration());
        assertTrue(bypass.getActivePotionEffects().isEmpty());
    }

    @Test
    void newChunksGetSculkInTheOverworldButNotInTheEnd() throws Exception {
        load();
        // Chunk 10, 10 lies outside the chunks loaded around Steve, so this is a new load that the
        // listener sees.
        world.loadChunk(10, 10);
        end.loadChunk(10, 10);
        assertTrue(world.sculkCount() > 0);
        assertEquals(0, end.sculkCount());
    }

    @Test
    void enteringCorruptedWorldWarnsAndTheEndReassures() throws Exception {
        load();
        steve.teleport(new Location(nether, 0.5, 64, 0.5));
        steve.teleport(new Location(end, 0.5, 64, 0.5));
        assertTrue(steve.getMessages().get(0).contains("consumed") && steve.getMessages().get(1).contains("safe"));
    }

    @Test
    void endAndUncorruptedNetherAreLeftAlone() throws Exception {
        load("corrupt-nether: true", "corrupt-nether: false");
        steve.teleport(new Location(nether, 0.5, 64, 0.5));
        Player alex = server.join("Alex", end, 64);
        server.tick(400);
        assertTrue(nether.getPlayed().isEmpty() && end.getPlayed().isEmpty());
        assertEquals(0, nether.sculkCount() + end.sculkCount());
        for (Player player : List.of(steve, alex)) {
            assertEquals(20, player.getHealth());
            assertTrue(player.getActivePotionEffects().isEmpty() && player.getMessages().isEmpty());
        }
    }
}
