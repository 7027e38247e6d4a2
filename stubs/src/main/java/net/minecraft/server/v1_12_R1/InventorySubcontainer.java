// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * A plain fixed-size inventory (the player's own slots, the Baubles and Tinkers' inventories).
 */
public class InventorySubcontainer implements IInventory
{
    private final ItemStack[] mItems;

    public InventorySubcontainer(int pSize)
    {
        mItems = new ItemStack[pSize];
    }

    @Override
    public int getSize()
    {
        return mItems.length;
    }

    @Override
    public ItemStack getItem(int pSlot)
    {
        return mItems[pSlot];
    }

    @Override
    public void setItem(int pSlot, ItemStack pItem)
    {
        mItems[pSlot] = pItem;
    }
}
