// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerCancellableEvent
{
    private final Item mDrop;

    public PlayerDropItemEvent(Player pPlayer, Item pDrop)
    {
        super(pPlayer);
        mDrop = pDrop;
    }

    public Item getItemDrop()
    {
        return mDrop;
    }
}
