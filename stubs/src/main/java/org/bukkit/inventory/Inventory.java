// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * Slots holding items. Declares what BanItem calls and what its AInvAdapter overrides.
 */
public interface Inventory
{
    int getSize();

    /** The item in the slot, null when empty. */
    ItemStack getItem(int pSlot);

    /** null empties the slot. */
    void setItem(int pSlot, ItemStack pItem);

    int getMaxStackSize();

    void setMaxStackSize(int pSize);

    String getName();

    HashMap<Integer, ItemStack> addItem(ItemStack... pItems) throws IllegalArgumentException;

    HashMap<Integer, ItemStack> removeItem(ItemStack... pItems) throws IllegalArgumentException;

    boolean contains(int pItemId);

    boolean contains(Material pMaterial) throws IllegalArgumentException;

    boolean contains(ItemStack pItem);

    boolean contains(int pItemId, int pAmount);

    boolean contains(Material pMaterial, int pAmount) throws IllegalArgumentException;

    boolean contains(ItemStack pItem, int pAmount);

    boolean containsAtLeast(ItemStack pItem, int pAmount);

    HashMap<Integer, ? extends ItemStack> all(int pItemId);

    HashMap<Integer, ? extends ItemStack> all(Material pMaterial) throws IllegalArgumentException;

    HashMap<Integer, ? extends ItemStack> all(ItemStack pItem);

    int first(int pItemId);

    int first(Material pMaterial) throws IllegalArgumentException;

    int first(ItemStack pItem);

    int firstEmpty();

    void remove(int pItemId);

    void remove(Material pMaterial) throws IllegalArgumentException;

    void remove(ItemStack pItem);

    void clear(int pSlot);

    void clear();

    List<HumanEntity> getViewers();

    String getTitle();

    InventoryType getType();

    InventoryHolder getHolder();

    /**
     * Bukkit's Inventory extends Iterable<ItemStack>, so it works in a for-each loop; this stub
     * declares iterator() but does not extend Iterable.
     */
    ListIterator<ItemStack> iterator();

    ListIterator<ItemStack> iterator(int pIndex);

    ItemStack[] getStorageContents();

    void setStorageContents(ItemStack[] pItems) throws IllegalArgumentException;

    Location getLocation();
}
