// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * A block's extra data. Declares exactly one void method taking a compound (load) and one method
 * taking and returning a compound (save): BINBTUtil tells them apart by their return types.
 */
public abstract class TileEntity
{
    protected int mX, mY, mZ;

    protected abstract String getIdName();

    public void setPosition(int pX, int pY, int pZ)
    {
        mX = pX;
        mY = pY;
        mZ = pZ;
    }

    /** Reads the position when the compound holds one. */
    public void load(NBTTagCompound pTag)
    {
        if (pTag.hasKey("x") && pTag.hasKey("y") && pTag.hasKey("z"))
        {
            setPosition(((NBTTagInt)pTag.get("x")).value(), ((NBTTagInt)pTag.get("y")).value(), ((NBTTagInt)pTag.get("z")).value());
        }
    }

    /** Writes id, x, y and z into the compound and returns it. */
    public NBTTagCompound save(NBTTagCompound pTag)
    {
        pTag.setString("id", getIdName());
        pTag.set("x", new NBTTagInt(mX));
        pTag.set("y", new NBTTagInt(mY));
        pTag.set("z", new NBTTagInt(mZ));
        return pTag;
    }
}
