/*
 * Base for NBT sources that fetch once and cache the result in mNBT, with mInitNBT marking that
 * the fetch is done.
 */
package cc.bukkitPlugin.banitem.check.nbtget;

public abstract class ANBTGettor {

    //由于NMS物品是在使用继承类的NBT获取时才获取的
    //但NBTGettor类的每个实例只有一个Item 就使用了标志位以缓存NBT数据
    protected boolean mInitNBT = false;
    protected Object mNBT = null;

    public abstract Object getNBT();
}
