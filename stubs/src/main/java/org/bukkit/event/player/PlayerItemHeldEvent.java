// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerCancellableEvent
{
    private final int mNewSlot;

    public PlayerItemHeldEvent(Player pPlayer, int pNewSlot)
    {
        super(pPlayer);
        mNewSlot = pNewSlot;
    }

    public int getNewSlot()
    {
        return mNewSlot;
    }
}
