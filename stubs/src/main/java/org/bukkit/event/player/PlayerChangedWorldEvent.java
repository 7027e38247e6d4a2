// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent
{
    public PlayerChangedWorldEvent(Player pPlayer)
    {
        super(pPlayer);
    }
}
