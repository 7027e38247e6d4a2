// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerCancellableEvent
{
    private final int mNew;

    public PlayerItemHeldEvent(Player pPlayer, int pNew)
    {
        super(pPlayer);
        mNew = pNew;
    }

    public int getNewSlot()
    {
        return mNew;
    }
}
