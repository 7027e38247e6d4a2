/*
 * Wraps an NBT object that has already been obtained and marks it initialised, so getNBT returns
 * it unchanged.
 */
package cc.bukkitPlugin.banitem.check.nbtget;

//用于直接将NMS的NBTTag视为NBT
public class NBTGettorDirect extends ANBTGettor {

    public NBTGettorDirect(Object pNBT) {
        mNBT = pNBT;
        mInitNBT = true;
    }

    @Override
    public Object getNBT() {
        return mNBT;
    }
}
