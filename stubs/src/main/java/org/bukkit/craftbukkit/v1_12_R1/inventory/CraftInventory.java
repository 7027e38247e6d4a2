// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import net.minecraft.server.v1_12_R1.IInventory;

/**
 * A Bukkit view of a server inventory: getItem mirrors the slot's server item, setItem stores a
 * copy. What nobody calls throws UnsupportedOperationException.
 */
public class CraftInventory implements Inventory
{
    protected final IInventory mInventory;

    public CraftInventory(IInventory pInventory)
    {
        mInventory = pInventory;
    }

    @Override
    public int getSize()
    {
        return mInventory.getSize();
    }

    @Override
    public ItemStack getItem(int pSlot)
    {
        return CraftItemStack.asCraftMirror(mInventory.getItem(pSlot));
    }

    @Override
    public void setItem(int pSlot, ItemStack pItem)
    {
        mInventory.setItem(pSlot, CraftItemStack.asNMSCopy(pItem));
    }

    @Override
    public InventoryType getType()
    {
        // Fixed CHEST for every inventory here; CraftBukkit picks the type from the kind of server
        // inventory, such as a furnace's or a player's.
        return InventoryType.CHEST;
    }

    /**
     * Every Inventory method declared below throws this in the stub, where CraftBukkit implements
     * each of them over the inventory's slots.
     */
    private static UnsupportedOperationException unsupported()
    {
        return new UnsupportedOperationException("not in the stand-in server");
    }

    // @formatter:off
    @Override public int getMaxStackSize() { throw unsupported(); }
    @Override public void setMaxStackSize(int pSize) { throw unsupported(); }
    @Override public String getName() { throw unsupported(); }
    @Override public HashMap<Integer, ItemStack> addItem(ItemStack... pItems) { throw unsupported(); }
    @Override public HashMap<Integer, ItemStack> removeItem(ItemStack... pItems) { throw unsupported(); }
    @Override public boolean contains(int pItemId) { throw unsupported(); }
    @Override public boolean contains(Material pMaterial) { throw unsupported(); }
    @Override public boolean contains(ItemStack pItem) { throw unsupported(); }
    @Override public boolean contains(int pItemId, int pAmount) { throw unsupported(); }
    @Override public boolean contains(Material pMaterial, int pAmount) { throw unsupported(); }
    @Override public boolean contains(ItemStack pItem, int pAmount) { throw unsupported(); }
    @Override public boolean containsAtLeast(ItemStack pItem, int pAmount) { throw unsupported(); }
    @Override public HashMap<Integer, ? extends ItemStack> all(int pItemId) { throw unsupported(); }
    @Override public HashMap<Integer, ? extends ItemStack> all(Material pMaterial) { throw unsupported(); }
    @Override public HashMap<Integer, ? extends ItemStack> all(ItemStack pItem) { throw unsupported(); }
    @Override public int first(int pItemId) { throw unsupported(); }
    @Override public int first(Material pMaterial) { throw unsupported(); }
    @Override public int first(ItemStack pItem) { throw unsupported(); }
    @Override public int firstEmpty() { throw unsupported(); }
    @Override public void remove(int pItemId) { throw unsupported(); }
    @Override public void remove(Material pMaterial) { throw unsupported(); }
    @Override public void remove(ItemStack pItem) { throw unsupported(); }
    @Override public void clear(int pSlot) { throw unsupported(); }
    @Override public void clear() { throw unsupported(); }
    @Override public List<HumanEntity> getViewers() { throw unsupported(); }
    @Override public String getTitle() { throw unsupported(); }
    @Override public InventoryHolder getHolder() { throw unsupported(); }
    @Override public ListIterator<ItemStack> iterator() { throw unsupported(); }
    @Override public ListIterator<ItemStack> iterator(int pIndex) { throw unsupported(); }
    @Override public ItemStack[] getStorageContents() { throw unsupported(); }
    @Override public void setStorageContents(ItemStack[] pItems) { throw unsupported(); }
    @Override public Location getLocation() { throw unsupported(); }
    // @formatter:on
}
