// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkUnloadEvent extends Event
{
    private final Chunk mChunk;

    public ChunkUnloadEvent(Chunk pChunk)
    {
        mChunk = pChunk;
    }

    public Chunk getChunk()
    {
        return mChunk;
    }
}
