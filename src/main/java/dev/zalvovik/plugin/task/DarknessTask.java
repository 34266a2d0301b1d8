/*
 * Keeps the Darkness effect on every online player without the bypass permission while they are in
 * a corrupted dimension, renewing it on each run so it does not lapse between runs.
 */
package dev.zalvovik.plugin.task;

import dev.zalvovik.plugin.ZalvoVikPlugin;
import dev.zalvovik.plugin.config.CorruptionConfig;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class DarknessTask extends BukkitRunnable {

    private final ZalvoVikPlugin plugin;

    public DarknessTask(ZalvoVikPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        CorruptionConfig cfg = plugin.getCorruptionConfig();

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Unlike the damage task, dead players are not skipped here.
            if (player.hasPermission("zalvovik.bypass")) continue;

            World world = player.getWorld();
            World.Environment env = world.getEnvironment();
            
            boolean inCorrupted;
            switch (env) {
                case NORMAL: inCorrupted = cfg.isCorruptOverworld(); break;
                case NETHER: inCorrupted = cfg.isCorruptNether();    break;
                default:     inCorrupted = false;                    break;
            }
            
            // This task never removes Darkness; it only stops renewing it once a player leaves
            // corruption. Duration is the interval plus 40 ticks: an interval of 100 gives 140, so
            // the next run refreshes the effect before it expires.
            if (!inCorrupted) continue;

            // Apply Darkness effect for slightly longer than the interval
            // so it doesn't flicker between task runs
            player.addPotionEffect(new PotionEffect(
                PotionEffectType.DARKNESS,
                (int) cfg.getDarknessIntervalTicks() + 40, // 2-second buffer
                0,     // Amplifier 0 = Level 1 Darkness
                true,  // Ambient = subtle particle effect
                false  // No particles
            ));
        }
    }
}
