// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event
{
    protected final Player mPlayer;

    protected PlayerEvent(Player pPlayer)
    {
        mPlayer = pPlayer;
    }

    public final Player getPlayer()
    {
        return mPlayer;
    }
}
