// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagByteArray extends NBTBase
{
    private byte[] data = new byte[0];

    public NBTTagByteArray()
    {
    }

    public NBTTagByteArray(byte[] pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 7;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public String toString()
    {
        return java.util.Arrays.toString(data).replace(" ", "");
    }
}
