// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A 16x16 column of blocks.
 */
public interface Chunk
{
    int getX();

    int getZ();

    World getWorld();

    /** @param pX chunk-local x (0-15) @param pZ chunk-local z (0-15) */
    Block getBlock(int pX, int pY, int pZ);
}
