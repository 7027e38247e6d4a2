// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.TileEntity;
import net.minecraft.server.v1_12_R1.TileEntityChest;

/**
 * A world of sparse blocks: a missing block is AIR with data 0. Safe to read from any thread.
 */
public class CraftWorld implements World
{
    /** What stands at one position. */
    public static final class Entry
    {
        public final Material mType;
        public final byte mData;
        public final TileEntity mTile;

        Entry(Material pType, byte pData, TileEntity pTile)
        {
            mType = pType;
            mData = pData;
            mTile = pTile;
        }
    }

    private static final Entry AIR = new Entry(Material.AIR, (byte)0, null);

    private final String mName;
    private final Map<Long, Entry> mBlocks = new ConcurrentHashMap<>();

    public CraftWorld(String pName)
    {
        mName = pName;
    }

    private static long key(int pX, int pY, int pZ)
    {
        return ((long)(pX & 0x3FFFFFF) << 38) | ((long)(pZ & 0x3FFFFFF) << 12) | (pY & 0xFFF);
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public int getMaxHeight()
    {
        return 256;
    }

    @Override
    public Block getBlockAt(int pX, int pY, int pZ)
    {
        return new CraftBlock(this, pX, pY, pZ);
    }

    @Override
    public Block getBlockAt(Location pLocation)
    {
        return getBlockAt(pLocation.getBlockX(), pLocation.getBlockY(), pLocation.getBlockZ());
    }

    /** The block's tile entity, null when it has none. */
    public TileEntity getTileEntityAt(int pX, int pY, int pZ)
    {
        return getEntry(pX, pY, pZ).mTile;
    }

    public CraftChunk getChunkAt(int pX, int pZ)
    {
        return new CraftChunk(this, pX, pZ);
    }

    //region ****stand-in: block storage****
    public Entry getEntry(int pX, int pY, int pZ)
    {
        Entry tEntry = mBlocks.get(key(pX, pY, pZ));
        return tEntry == null ? AIR : tEntry;
    }

    public void putEntry(int pX, int pY, int pZ, Entry pEntry)
    {
        if (pEntry.mType == Material.AIR) mBlocks.remove(key(pX, pY, pZ));
        else mBlocks.put(key(pX, pY, pZ), pEntry);
    }

    /**
     * Sets a block. A chest, or any block given NBT, gets a chest tile entity loaded with that NBT.
     */
    public void setBlock(int pX, int pY, int pZ, Material pType, int pData, NBTTagCompound pNBT)
    {
        TileEntity tTile = null;
        if (pType != Material.AIR && (pNBT != null || pType == Material.CHEST))
        {
            tTile = new TileEntityChest();
            tTile.setPosition(pX, pY, pZ);
            if (pNBT != null) tTile.load(pNBT);
        }
        putEntry(pX, pY, pZ, new Entry(pType, (byte)pData, tTile));
    }

    /** Sets the type with data 0; the tile entity stays only when the type does. */
    public void setType(int pX, int pY, int pZ, Material pType)
    {
        Entry tOld = getEntry(pX, pY, pZ);
        if (tOld.mType == pType) putEntry(pX, pY, pZ, new Entry(pType, (byte)0, tOld.mTile));
        else setBlock(pX, pY, pZ, pType, 0, null);
    }
    //endregion
}
