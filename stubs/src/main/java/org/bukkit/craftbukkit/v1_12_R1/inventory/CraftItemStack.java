// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A Bukkit item over a server item: its type, amount and durability read and write that server
 * item, so its NBT lives on.
 */
public class CraftItemStack extends ItemStack
{
    private net.minecraft.server.v1_12_R1.ItemStack mHandle;

    private CraftItemStack(net.minecraft.server.v1_12_R1.ItemStack pHandle)
    {
        mHandle = pHandle;
    }

    /** A server copy (NBT deep-copied); null for null or AIR. */
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack pItem)
    {
        if (pItem == null || pItem.getType() == Material.AIR) return null;
        if (pItem instanceof CraftItemStack) return ((CraftItemStack)pItem).mHandle.cloneItemStack();
        return new net.minecraft.server.v1_12_R1.ItemStack(pItem.getTypeId(), pItem.getAmount(), pItem.getDurability());
    }

    /** Wraps that same server item; null for null. */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_12_R1.ItemStack pItem)
    {
        return pItem == null ? null : new CraftItemStack(pItem);
    }

    /** Wraps a copy of the server item; null for null. */
    public static CraftItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack pItem)
    {
        return pItem == null ? null : new CraftItemStack(pItem.cloneItemStack());
    }

    public net.minecraft.server.v1_12_R1.ItemStack getHandle()
    {
        return mHandle;
    }

    /** AIR for an id the stand-in does not know. */
    @Override
    public Material getType()
    {
        Material tType = Material.getMaterial(mHandle.getId());
        return tType == null ? Material.AIR : tType;
    }

    @Override
    public void setType(Material pType)
    {
        mHandle.setId(pType.getId());
    }

    @Override
    public int getTypeId()
    {
        return mHandle.getId();
    }

    @Override
    public int getAmount()
    {
        return mHandle.getCount();
    }

    @Override
    public void setAmount(int pAmount)
    {
        mHandle.setCount(pAmount);
    }

    @Override
    public short getDurability()
    {
        return (short)mHandle.getData();
    }

    @Override
    public void setDurability(short pDurability)
    {
        mHandle.setData(pDurability);
    }

    @Override
    public CraftItemStack clone()
    {
        return new CraftItemStack(mHandle.cloneItemStack());
    }
}
