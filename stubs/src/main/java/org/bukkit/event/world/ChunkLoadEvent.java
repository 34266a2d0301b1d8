// Stand-in for the server API's ChunkLoadEvent.
package org.bukkit.event.world;

import org.bukkit.*;

/**
 * Unlike the server's event, this extends no Event class.
 */
public class ChunkLoadEvent {
    private final Chunk chunk;
    private final boolean newChunk;

    public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
        this.chunk = chunk;
        this.newChunk = newChunk;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public World getWorld() {
        return chunk.getWorld();
    }

    public boolean isNewChunk() {
        return newChunk;
    }
}
