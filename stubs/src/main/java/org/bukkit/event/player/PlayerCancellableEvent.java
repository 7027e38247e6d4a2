// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in helper: a player event that keeps a cancel flag. */
public abstract class PlayerCancellableEvent extends PlayerEvent implements Cancellable
{
    private boolean mCancel;

    protected PlayerCancellableEvent(Player pPlayer)
    {
        super(pPlayer);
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
