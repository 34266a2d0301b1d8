// Stand-in for the server API's Player.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.*;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.potion.*;

public class Player {
    private final String name;
    private final Set<String> permissions;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private double health = 20;

    public Player(String name, Location location, String... permissions) {
        this.name = name;
        this.location = location;
        this.permissions = Set.of(permissions);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        to.getWorld().loadChunksAround(to);
        if (from != to.getWorld()) Bukkit.getServer().callEvent(new PlayerChangedWorldEvent(this));
        return true;
    }

    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    public boolean isOnline() {
        return true;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount) {
        // Health simply drops here; Bukkit fires EntityDamageEvent first, and armour can reduce
        // the hit.
        health = Math.max(0, health - amount);
    }

    public void sendMessage(Component message) {
        String text = LegacyComponentSerializer.legacyAmpersand().serialize(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    /**
     * Effects never wear off here; in Bukkit their durations count down and expired ones are
     * removed.
     */
    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    @Override
    public String toString() {
        return name + ": " + getWorld().getName() + " y " + location.getBlockY() + ", health " + health
                + (isDead() ? ", dead" : ", alive") + ", effects " + effects.values();
    }
}
