// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location
{
    private World mWorld;
    private double mX, mY, mZ;

    public Location(World pWorld, double pX, double pY, double pZ)
    {
        mWorld = pWorld;
        mX = pX;
        mY = pY;
        mZ = pZ;
    }

    /** Adds the vector to this location and returns it. */
    public Location add(Vector pVector)
    {
        mX += pVector.getX();
        mY += pVector.getY();
        mZ += pVector.getZ();
        return this;
    }

    public int getBlockX()
    {
        return (int)Math.floor(mX);
    }

    public int getBlockY()
    {
        return (int)Math.floor(mY);
    }

    public int getBlockZ()
    {
        return (int)Math.floor(mZ);
    }
}
