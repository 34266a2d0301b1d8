// Stand-in for the server: loads a plug-in, holds players, fires events, runs tasks.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();

    public Server() {
        Bukkit.server = this;
    }

    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, String> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(listener, method));
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            List.copyOf(tasks).forEach(BukkitRunnable::tick);
        }
    }

    /** A player joins at x 0.5, z 0.5, loading the chunks around them. */
    public Player join(String name, World world, double y, String... permissions) {
        Player player = new Player(name, new Location(world, 0.5, y, 0.5), permissions);
        players.put(name, player);
        world.loadChunksAround(player.getLocation());
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
