// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public class NBTTagIntArray extends NBTBase
{
    private int[] data = new int[0];

    public NBTTagIntArray()
    {
    }

    public NBTTagIntArray(int[] pData)
    {
        data = pData;
    }

    @Override
    public byte getTypeId()
    {
        return 11;
    }

    @Override
    public NBTBase clone()
    {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public String toString()
    {
        return java.util.Arrays.toString(data).replace(" ", "");
    }
}
