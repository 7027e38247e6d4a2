// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.util;

public class Vector
{
    private final double mX, mY, mZ;

    public Vector(double pX, double pY, double pZ)
    {
        mX = pX;
        mY = pY;
        mZ = pZ;
    }

    public double getX()
    {
        return mX;
    }

    public double getY()
    {
        return mY;
    }

    public double getZ()
    {
        return mZ;
    }
}
