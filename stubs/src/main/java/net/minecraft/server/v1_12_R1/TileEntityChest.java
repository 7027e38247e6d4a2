// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * A chest: keeps every key it is loaded with (e.g. Items) besides id and position.
 */
public class TileEntityChest extends TileEntity
{
    private NBTTagCompound mData = new NBTTagCompound();

    public TileEntityChest()
    {
    }

    @Override
    protected String getIdName()
    {
        return "minecraft:chest";
    }

    @Override
    public void load(NBTTagCompound pTag)
    {
        super.load(pTag);
        mData = (NBTTagCompound)pTag.clone();
        for (String sKey : new String[] { "id", "x", "y", "z" })
        {
            mData.remove(sKey);
        }
    }

    @Override
    public NBTTagCompound save(NBTTagCompound pTag)
    {
        super.save(pTag);
        NBTTagCompound tData = (NBTTagCompound)mData.clone();
        for (String sKey : tData.keys())
        {
            pTag.set(sKey, tData.get(sKey));
        }
        return pTag;
    }
}
