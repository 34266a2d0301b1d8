// Stand-in for the server API's Material.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, BEDROCK, DEEPSLATE, STONE, DIRT, GRASS_BLOCK, NETHERRACK, END_STONE,
    SCULK, SCULK_VEIN, SCULK_SENSOR;

    public boolean isSolid() {
        return this != AIR && this != CAVE_AIR && this != SCULK_VEIN;
    }

    /** The material of that name, ignoring case, or null when there is none. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) return material;
        }
        return null;
    }
}
