// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagByte extends NBTBase
{
    private byte data;

    public NBTTagByte()
    {
    }

    public NBTTagByte(byte pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 1;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagByte(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
