// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A position in a world; reads and writes the world's block there.
 */
public interface Block
{
    Material getType();

    int getTypeId();

    byte getData();

    /** Sets the type with data 0. */
    void setType(Material pType);

    int getX();

    int getY();

    int getZ();

    World getWorld();

    Location getLocation();

    /** A snapshot of the type and data. */
    BlockState getState();
}
