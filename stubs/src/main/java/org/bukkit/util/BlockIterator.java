// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.LivingEntity;

/**
 * The blocks along an entity's line of sight. In the stand-in that is only the block a player
 * looks at (console line look), when it is within the distance.
 */
public class BlockIterator implements Iterator<Block>
{
    private Block mNext;

    public BlockIterator(LivingEntity pEntity, int pMaxDistance)
    {
        if (pEntity instanceof CraftPlayer)
        {
            CraftPlayer tPlayer = (CraftPlayer)pEntity;
            if (tPlayer.getLookDistance() <= pMaxDistance) mNext = tPlayer.getLookTarget();
        }
    }

    @Override
    public boolean hasNext()
    {
        return mNext != null;
    }

    @Override
    public Block next()
    {
        if (mNext == null) throw new NoSuchElementException();
        Block tBlock = mNext;
        mNext = null;
        return tBlock;
    }
}
