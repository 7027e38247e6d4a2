// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class CraftBlock implements Block
{
    private final CraftWorld mWorld;
    private final int mX, mY, mZ;

    public CraftBlock(CraftWorld pWorld, int pX, int pY, int pZ)
    {
        mWorld = pWorld;
        mX = pX;
        mY = pY;
        mZ = pZ;
    }

    @Override
    public Material getType()
    {
        return mWorld.getEntry(mX, mY, mZ).mType;
    }

    @Override
    public int getTypeId()
    {
        return getType().getId();
    }

    @Override
    public byte getData()
    {
        return mWorld.getEntry(mX, mY, mZ).mData;
    }

    @Override
    public void setType(Material pType)
    {
        mWorld.setType(mX, mY, mZ, pType);
    }

    @Override
    public int getX()
    {
        return mX;
    }

    @Override
    public int getY()
    {
        return mY;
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
    public Location getLocation()
    {
        return new Location(mWorld, mX, mY, mZ);
    }

    @Override
    public BlockState getState()
    {
        // Always gives a plain CraftBlockState in this stub, unlike CraftBukkit, which gives a
        // type-specific state, such as a chest or sign state, for tile-entity blocks.
        return new CraftBlockState(mWorld.getEntry(mX, mY, mZ));
    }
}
