// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import net.minecraft.server.v1_12_R1.IInventory;

/**
 * The player's inventory over 41 server slots: 0-35 main (0-8 hotbar), 36-39 armour, 40 the off
 * hand. getSize() is 41, as on CraftBukkit v1_12_R1; a slot past the last holds no item.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory
{
    public static final int OFF_HAND = 40;
    private volatile int mHeldSlot = 0;

    public CraftInventoryPlayer(IInventory pInventory)
    {
        super(pInventory);
    }

    @Override
    public ItemStack getItem(int pSlot)
    {
        return pSlot < getSize() ? super.getItem(pSlot) : null;
    }

    @Override
    public InventoryType getType()
    {
        return InventoryType.PLAYER;
    }

    private ItemStack orAir(ItemStack pItem)
    {
        return pItem == null ? new ItemStack(Material.AIR, 0) : pItem;
    }

    @Override
    public ItemStack getItemInMainHand()
    {
        return orAir(getItem(mHeldSlot));
    }

    @Override
    public void setItemInMainHand(ItemStack pItem)
    {
        setItem(mHeldSlot, pItem);
    }

    @Override
    public ItemStack getItemInOffHand()
    {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public void setItemInOffHand(ItemStack pItem)
    {
        setItem(OFF_HAND, pItem);
    }

    @Override
    public int getHeldItemSlot()
    {
        return mHeldSlot;
    }

    @Override
    public void setHeldItemSlot(int pSlot)
    {
        if (pSlot < 0 || pSlot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        mHeldSlot = pSlot;
    }
}
