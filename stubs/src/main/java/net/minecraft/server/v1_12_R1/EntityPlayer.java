// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * The server's player. The mods key their per-player inventories by this object.
 */
public class EntityPlayer
{
    /** Slots 0-35 main, 36-39 armour, 40 off hand. */
    public final InventorySubcontainer inventory = new InventorySubcontainer(41);
    private final String mName;

    public EntityPlayer(String pName)
    {
        mName = pName;
    }

    public String getName()
    {
        return mName;
    }
}
