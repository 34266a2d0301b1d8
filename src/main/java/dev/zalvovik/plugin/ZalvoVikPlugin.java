/*
 * Turns on the sculk corruption. On enable it writes the bundled default config if none exists and
 * wraps the loaded settings in a CorruptionConfig. It then registers a CorruptionListener and
 * starts CorruptionTask, DamageTask and DarknessTask as repeating timers whose periods come from
 * those settings. The listener and each task are handed this plug-in, which exposes
 * getCorruptionConfig, isTasksRunning and addBlocksCorrupted. onDisable cancels the timers, clears
 * the running flag and logs the total gathered through addBlocksCorrupted.
 */
package dev.zalvovik.plugin;

import dev.zalvovik.plugin.config.CorruptionConfig;
import dev.zalvovik.plugin.listener.CorruptionListener;
import dev.zalvovik.plugin.task.CorruptionTask;
import dev.zalvovik.plugin.task.DamageTask;
import dev.zalvovik.plugin.task.DarknessTask;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Reads the config, registers the listener and runs the three corruption tasks while enabled.
 */
public class ZalvoVikPlugin extends JavaPlugin {

    /**
     * Handles of the three timers, kept so onDisable can cancel each one.
     */
    private final List<BukkitTask> tasks = new ArrayList<>();
    private CorruptionConfig corruptionConfig;
    private boolean tasksRunning;
    private long blocksCorrupted;

    @Override
    public void onEnable() {
        // Runs before CorruptionConfig is built, so the settings it reads come from a config file
        // that already exists.
        saveDefaultConfig();
        corruptionConfig = new CorruptionConfig(this);
        getServer().getPluginManager().registerEvents(new CorruptionListener(this), this);
        tasks.add(new CorruptionTask(this).runTaskTimer(this, 0L, corruptionConfig.getSpreadIntervalTicks()));
        tasks.add(new DamageTask(this).runTaskTimer(this, 0L, corruptionConfig.getDamageIntervalTicks()));
        tasks.add(new DarknessTask(this).runTaskTimer(this, 0L, corruptionConfig.getDarknessIntervalTicks()));
        tasksRunning = true;
    }

    @Override
    public void onDisable() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
        tasksRunning = false;
        getLogger().info("The sculk corrupted " + blocksCorrupted + " blocks in total.");
    }

    public CorruptionConfig getCorruptionConfig() {
        return corruptionConfig;
    }

    public boolean isTasksRunning() {
        return tasksRunning;
    }

    public void addBlocksCorrupted(long count) {
        blocksCorrupted += count;
    }
}
