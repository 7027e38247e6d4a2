// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * The server's item: id, count, damage and an optional NBT tag.
 */
public class ItemStack
{
    private int mId;
    private int mCount;
    private int mDamage;
    private NBTTagCompound mTag;

    public ItemStack(int pId, int pCount, int pDamage)
    {
        mId = pId;
        mCount = pCount;
        mDamage = pDamage;
    }

    public NBTTagCompound getTag()
    {
        return mTag;
    }

    public void setTag(NBTTagCompound pTag)
    {
        mTag = pTag;
    }

    public boolean hasTag()
    {
        return mTag != null;
    }

    /** A copy with a deep copy of the tag. */
    public ItemStack cloneItemStack()
    {
        ItemStack tCopy = new ItemStack(mId, mCount, mDamage);
        tCopy.mTag = mTag == null ? null : (NBTTagCompound)mTag.clone();
        return tCopy;
    }

    public int getId()
    {
        return mId;
    }

    public void setId(int pId)
    {
        mId = pId;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setCount(int pCount)
    {
        mCount = pCount;
    }

    public int getData()
    {
        return mDamage;
    }

    public void setData(int pDamage)
    {
        mDamage = pDamage;
    }
}
