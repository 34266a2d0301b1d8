// Stand-in for the server API's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private long period;
    private long ticksToRun;
    private boolean cancelled;

    /**
     * Scheduling twice isn't refused here; Bukkit throws IllegalStateException.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.ticksToRun = Math.max(1, delay);
        this.period = Math.max(1, period);
        plugin.getServer().schedule(this);
        return this;
    }

    public void tick() {
        if (cancelled || --ticksToRun > 0) return;
        ticksToRun = period;
        run();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
