// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTBase
{
    private int data;

    public NBTTagInt()
    {
    }

    public NBTTagInt(int pData)
    {
        data = pData;
    }

    int value()
    {
        return data;
    }

    @Override
    public byte getTypeId()
    {
        return 3;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagInt(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
