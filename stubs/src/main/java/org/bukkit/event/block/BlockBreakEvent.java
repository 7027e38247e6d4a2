// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Bukkit's BlockBreakEvent extends BlockExpEvent and carries experience to drop; this stub keeps
 * no experience value.
 */
public class BlockBreakEvent extends Event implements Cancellable
{
    private final Block mBlock;
    private final Player mPlayer;
    private boolean mCancel;

    public BlockBreakEvent(Block pBlock, Player pPlayer)
    {
        mBlock = pBlock;
        mPlayer = pPlayer;
    }

    public Block getBlock()
    {
        return mBlock;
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
