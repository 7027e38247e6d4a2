// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** An item lying in the world (dropped, or about to be picked up). */
public class CraftItem implements Item
{
    private final World mWorld;
    private ItemStack mItem;
    private boolean mRemoved = false;

    public CraftItem(World pWorld, ItemStack pItem)
    {
        mWorld = pWorld;
        mItem = pItem;
    }

    @Override
    public ItemStack getItemStack()
    {
        return mItem;
    }

    @Override
    public void setItemStack(ItemStack pItem)
    {
        mItem = pItem;
    }

    @Override
    public void setPickupDelay(int pTicks)
    {
    }

    @Override
    public World getWorld()
    {
        return mWorld;
    }

    @Override
    public void remove()
    {
        mRemoved = true;
    }

    public boolean isRemoved()
    {
        return mRemoved;
    }
}
