// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.inventory;

/**
 * 36 main slots (0-8 the hotbar), the armour in slots 36-39 and the off hand in slot 40;
 * getSize() is 41.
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
