// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item lying in the world.
 */
public interface Item extends Entity
{
    ItemStack getItemStack();

    void setItemStack(ItemStack pItem);

    void setPickupDelay(int pTicks);
}
