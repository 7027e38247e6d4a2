// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity
{
    PlayerInventory getInventory();

    /** The main-hand item (AIR when empty). */
    ItemStack getItemInHand();

    void setItemInHand(ItemStack pItem);
}
