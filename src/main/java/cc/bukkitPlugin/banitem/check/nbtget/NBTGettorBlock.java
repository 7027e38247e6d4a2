/*
 * Reads a block's NBT compound on the first getNBT call and returns the cached value after that.
 * The flag is set before the fetch, so even a null result is never fetched again.
 */
package cc.bukkitPlugin.banitem.check.nbtget;

import cc.bukkitPlugin.banitem.util.BINBTUtil;

import org.bukkit.block.Block;

//用于获取方块的NBT
public class NBTGettorBlock extends ANBTGettor {

    private Block mBlock;

    public NBTGettorBlock(Block pBlock) {
        mBlock = pBlock;
    }

    @Override
    public Object getNBT() {
        if (!mInitNBT) {
            mInitNBT = true;
            mNBT = BINBTUtil.getNBTTagCompound(mBlock);
        }
        return mNBT;
    }
}
