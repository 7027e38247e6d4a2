// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World
{
    String getName();

    int getMaxHeight();

    Block getBlockAt(int pX, int pY, int pZ);

    Block getBlockAt(Location pLocation);
}
