// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTBase
{
    private double data;

    public NBTTagDouble()
    {
    }

    public NBTTagDouble(double pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 6;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagDouble(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
