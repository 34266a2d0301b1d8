// Stand-in for the server API's Block.
package org.bukkit.block;

import org.bukkit.*;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getTypeAt(x, y, z);
    }

    /**
     * applyPhysics is ignored; in Bukkit, true also updates neighbouring blocks.
     */
    public void setType(Material type, boolean applyPhysics) {
        world.setTypeAt(x, y, z, type);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
