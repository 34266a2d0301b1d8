// Stand-in for the server: loads a plug-in, holds players, fires events, runs tasks. Its main is
// the console: it loads the plug-in jar, then runs the commands read from standard input.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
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
        // Loading also enables here; Bukkit's PluginManager.loadPlugin only loads, and
        // enablePlugin runs onEnable.
        plugin.onEnable();
        return plugin;
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned here; Bukkit also registers declared private
        // @EventHandler methods.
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
                // A failing handler aborts the event here; Bukkit logs the exception and keeps
                // calling the remaining handlers.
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

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Map<String, World> worlds = new LinkedHashMap<>();
        worlds.put("world", new World("world", World.Environment.NORMAL));
        worlds.put("world_nether", new World("world_nether", World.Environment.NETHER));
        worlds.put("world_the_end", new World("world_the_end", World.Environment.THE_END));
        URL jar = new File(args[0]).toURI().toURL();
        JavaPlugin plugin = server.loadPlugin(new URLClassLoader(new URL[] {jar}), new File("plugins"));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().strip()).equals("stop"); ) {
            try {
                server.run(line.split("\\s+"), worlds);
            } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
                System.out.println("usage: join NAME WORLD Y [PERMISSION] | tp NAME WORLD [Y] | chunk WORLD CX CZ"
                        + " | tick N | status | stop");
            }
        }
        plugin.onDisable();
    }

    private void run(String[] words, Map<String, World> worlds) {
        switch (words[0]) {
            case "join" -> join(words[1], Objects.requireNonNull(worlds.get(words[2])), Double.parseDouble(words[3]),
                    Arrays.copyOfRange(words, 4, words.length));
            case "tp" -> {
                World world = Objects.requireNonNull(worlds.get(words[2]));
                double y = words.length > 3 ? Double.parseDouble(words[3]) : world.getHighestBlockYAt(0, 0) + 1;
                players.get(words[1]).teleport(new Location(world, 0.5, y, 0.5));
            }
            case "chunk" -> worlds.get(words[1]).loadChunk(Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "status" -> {
                worlds.values().forEach(System.out::println);
                players.values().forEach(System.out::println);
            }
            default -> throw new IllegalArgumentException(words[0]);
        }
    }
}
