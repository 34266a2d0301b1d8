/*
 * Periodically hurts every online player standing in a corrupted dimension, using the same
 * overworld and nether config flags as the other corruption code, and sends the configured message
 * after each hit.
 */
package dev.zalvovik.plugin.task;

import dev.zalvovik.plugin.ZalvoVikPlugin;
import dev.zalvovik.plugin.config.CorruptionConfig;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DamageTask extends BukkitRunnable {

    private final ZalvoVikPlugin plugin;

    public DamageTask(ZalvoVikPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        CorruptionConfig cfg = plugin.getCorruptionConfig();

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Bypass and dead players are skipped before any world check, so they neither take
            // damage nor receive the message.
            if (player.hasPermission("zalvovik.bypass")) continue;
            if (!player.isOnline() || player.isDead()) continue;

            World world = player.getWorld();
            World.Environment env = world.getEnvironment();
            
            boolean inCorrupted;
            switch (env) {
                case NORMAL: inCorrupted = cfg.isCorruptOverworld(); break;
                case NETHER: inCorrupted = cfg.isCorruptNether();    break;
                default:     inCorrupted = false;                    break;
            }
            
            if (!inCorrupted) continue;

            // Players below y=40 take 50% more damage
            double damage = cfg.getDamageAmount();
            int y = player.getLocation().getBlockY();
            // The comparison is strict: a configured 2.0 becomes 3.0 at y 39 but stays 2.0 at y
            // 40.
            if (y < 40) {
                damage *= 1.5;
            }

            // Damage is applied with no source entity, and the message is sent on every hit, so it
            // repeats at the task's rate.
            player.damage(damage);
            player.sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize(cfg.getDamageMessage()));
        }
    }
}
