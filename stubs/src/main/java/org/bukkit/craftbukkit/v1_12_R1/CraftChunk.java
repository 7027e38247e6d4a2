// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Chunk;
import org.bukkit.block.Block;

public class CraftChunk implements Chunk
{
    private final CraftWorld mWorld;
    private final int mX, mZ;

    public CraftChunk(CraftWorld pWorld, int pX, int pZ)
    {
        mWorld = pWorld;
        mX = pX;
        mZ = pZ;
    }

    @Override
    public int getX()
    {
        return mX;
    }

    @Override
    public int getZ()
    {
        return mZ;
    }

    @Override
    public CraftWorld getWorld()
    {
        return mWorld;
    }

    @Override
    public Block getBlock(int pX, int pY, int pZ)
    {
        // Unlike CraftBukkit, offsets beyond 0-15 are not masked into the chunk.
        return mWorld.getBlockAt(mX * 16 + pX, pY, mZ * 16 + pZ);
    }
}
