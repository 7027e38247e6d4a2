// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender
{
    boolean isOnline();

    /** Does nothing in the stand-in. */
    void updateInventory();
}
