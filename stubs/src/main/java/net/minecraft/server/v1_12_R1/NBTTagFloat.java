// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagFloat extends NBTBase
{
    private float data;

    public NBTTagFloat()
    {
    }

    public NBTTagFloat(float pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 5;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagFloat(data);
    }

    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
