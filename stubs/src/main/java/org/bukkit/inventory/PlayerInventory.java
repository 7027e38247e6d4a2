// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.inventory;

/**
 * 36 main slots (0-8 the hotbar) and the armour in slots 36-39; getSize() is 36. The off hand is
 * apart.
 */
public interface PlayerInventory extends Inventory
{
    /** The held item; AIR when empty. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack pItem);

    /** AIR when empty. */
    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack pItem);

    /** 0-8 */
    int getHeldItemSlot();

    void setHeldItemSlot(int pSlot);
}
