// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity
{
    World getWorld();

    void remove();
}
