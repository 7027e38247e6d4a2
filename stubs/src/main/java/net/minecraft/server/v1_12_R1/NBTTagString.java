// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase
{
    private String data = "";

    public NBTTagString()
    {
    }

    public NBTTagString(String pData)
    {
        data = pData;
    }

    String value()
    {
        return data;
    }

    @Override
    public byte getTypeId()
    {
        return 8;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagString(data);
    }

    @Override
    public String toString()
    {
        return quote(data);
    }
}
