// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A plain item: type, amount, durability. It has no NBT (CraftItemStack has).
 */
public class ItemStack implements Cloneable
{
    private Material mType = Material.AIR;
    private int mAmount;
    private short mDurability;

    protected ItemStack()
    {
    }

    public ItemStack(Material pType, int pAmount)
    {
        this(pType, pAmount, (short)0);
    }

    public ItemStack(Material pType, int pAmount, short pDurability)
    {
        mType = pType;
        mAmount = pAmount;
        mDurability = pDurability;
    }

    public Material getType()
    {
        return mType;
    }

    public void setType(Material pType)
    {
        mType = pType;
    }

    public int getTypeId()
    {
        return getType().getId();
    }

    public int getAmount()
    {
        return mAmount;
    }

    public void setAmount(int pAmount)
    {
        mAmount = pAmount;
    }

    public short getDurability()
    {
        return mDurability;
    }

    public void setDurability(short pDurability)
    {
        mDurability = pDurability;
    }

    /**
     * Unlike Bukkit's ItemStack, this stub overrides neither equals nor hashCode, so two stacks
     * are equal only when they are the same object.
     */
    @Override
    public ItemStack clone()
    {
        try
        {
            return (ItemStack)super.clone();
        }
        catch (CloneNotSupportedException exp)
        {
            throw new Error(exp);
        }
    }
}
