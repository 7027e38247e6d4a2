// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable
{
    private final Block mBlock;
    private final BlockState mReplacedState;
    private final Player mPlayer;
    private boolean mCancel;

    /** @param pBlock the block already placed @param pReplacedState the block there before */
    public BlockPlaceEvent(Block pBlock, BlockState pReplacedState, Player pPlayer)
    {
        mBlock = pBlock;
        mReplacedState = pReplacedState;
        mPlayer = pPlayer;
    }

    public Block getBlock()
    {
        return mBlock;
    }

    public BlockState getBlockReplacedState()
    {
        return mReplacedState;
    }

    public Player getPlayer()
    {
        return mPlayer;
    }

    @Override
    public boolean isCancelled()
    {
        return mCancel;
    }

    @Override
    public void setCancelled(boolean pCancel)
    {
        mCancel = pCancel;
    }
}
