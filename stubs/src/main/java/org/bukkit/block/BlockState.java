// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState
{
    Material getType();

    byte getRawData();
}
