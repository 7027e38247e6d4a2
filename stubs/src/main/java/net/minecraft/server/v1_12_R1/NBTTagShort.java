// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagShort extends NBTBase
{
    private short data;

    public NBTTagShort()
    {
    }

    public NBTTagShort(short pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 2;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagShort(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
