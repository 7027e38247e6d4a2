// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

public interface IInventory
{
    int getSize();

    ItemStack getItem(int pSlot);

    void setItem(int pSlot, ItemStack pItem);
}
