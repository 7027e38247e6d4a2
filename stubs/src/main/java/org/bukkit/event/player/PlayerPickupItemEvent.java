// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerCancellableEvent
{
    private final Item mItem;

    public PlayerPickupItemEvent(Player pPlayer, Item pItem)
    {
        super(pPlayer);
        mItem = pItem;
    }

    public Item getItem()
    {
        return mItem;
    }
}
