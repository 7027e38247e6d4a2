// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagLong extends NBTBase
{
    private long data;

    public NBTTagLong()
    {
    }

    public NBTTagLong(long pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 4;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagLong(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
