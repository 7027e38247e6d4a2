// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

/** A snapshot of a block's type and data. */
public class CraftBlockState implements BlockState
{
    private final CraftWorld.Entry mEntry;

    public CraftBlockState(CraftWorld.Entry pEntry)
    {
        mEntry = pEntry;
    }

    @Override
    public Material getType()
    {
        return mEntry.mType;
    }

    @Override
    public byte getRawData()
    {
        return mEntry.mData;
    }
}
