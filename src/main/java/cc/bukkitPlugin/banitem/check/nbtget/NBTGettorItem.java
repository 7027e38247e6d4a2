/*
 * Fetches the NBT of a Bukkit item stack through NBTUtil on the first getNBT call and caches it.
 * The flag is set first, so a null or failed fetch is never retried.
 */
package cc.bukkitPlugin.banitem.check.nbtget;

import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;

import org.bukkit.inventory.ItemStack;

//用于获取Bukkit物品的NBT
public class NBTGettorItem extends ANBTGettor {

    private ItemStack mItem;

    public NBTGettorItem(ItemStack pItem) {
        mItem = pItem;
    }

    @Override
    public Object getNBT() {
        if (!mInitNBT) {
            mInitNBT = true;
            mNBT = NBTUtil.getItemNBT(mItem);
        }
        return mNBT;
    }
}
