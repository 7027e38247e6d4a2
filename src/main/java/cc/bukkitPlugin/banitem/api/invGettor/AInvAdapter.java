/*
 * Base for read-only views that present some other storage as a Bukkit Inventory. Every Inventory
 * method overridden here throws UnsupportedOperationException. A subclass therefore only writes
 * the slot-level access it can support, and a caller that uses an operation outside that set fails
 * loudly instead of getting wrong data. Any Inventory method not overridden here stays abstract,
 * so a concrete subclass must supply it.
 */
package cc.bukkitPlugin.banitem.api.invGettor;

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

public abstract class AInvAdapter implements Inventory
{
    /**
     * Stack size limits cannot be read or changed through an adapter.
     */
    @Override
    public int getMaxStackSize()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setMaxStackSize(int pMaxStackSize)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Adapters have no inventory name. getTitle and getType below also throw, so code that labels
     * or classifies inventories must not be handed one of these.
     */
    @Override
    public String getName()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Bulk add and remove throw instead of returning the usual map of leftover items, so callers
     * never see a partial result.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... pItems) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... pItems) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * None of the contains variants (by id, id and data, material, stack, or with an amount)
     * search the contents; a caller has to scan the slots itself.
     */
    @Override
    public boolean contains(int pItemId)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean contains(Material pMaterial) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean contains(ItemStack pItemStack)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean contains(int pItemId, int pData)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean contains(Material pMaterial, int pAmount) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean contains(ItemStack pItemStack, int pAmount)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Also throws, so a count check against an adapter needs a manual loop.
     */
    @Override
    public boolean containsAtLeast(ItemStack pItemStack, int pAmount)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * The all(...) lookups, which would map slot index to matching stack, are unsupported.
     */
    @Override
    public HashMap<Integer, ? extends ItemStack> all(int pItemId)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public HashMap<Integer, ? extends ItemStack> all(Material pMaterial) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public HashMap<Integer, ? extends ItemStack> all(ItemStack pItemStack)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * The first(...) searches and firstEmpty give no slot index; each throws.
     */
    @Override
    public int first(int pItemId)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public int first(Material pMaterial) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public int first(ItemStack pItemStack)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public int firstEmpty()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Removing items by id, material or stack is unsupported, so changes must go slot by slot in a
     * subclass.
     */
    @Override
    public void remove(int pItemId)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void remove(Material pMaterial) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void remove(ItemStack pItemStack)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Both clear forms throw, so emptying a slot or the whole inventory is not available here.
     */
    @Override
    public void clear(int pSlot)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void clear()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * No viewers, holder or type are tracked, so UI or ownership checks cannot use an adapter.
     */
    @Override
    public List<HumanEntity> getViewers()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String getTitle()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public InventoryType getType()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public InventoryHolder getHolder()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Inventory is Iterable, so a for-each loop over an adapter also throws unless a subclass
     * overrides iterator().
     */
    @Override
    public ListIterator<ItemStack> iterator()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public ListIterator<ItemStack> iterator(int pIndex)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Storage contents cannot be read or replaced in bulk.
     */
    @Override
    public ItemStack[] getStorageContents()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setStorageContents(ItemStack[] pItems) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * An adapter has no world location, and asking for one throws.
     */
    @Override
    public Location getLocation()
    {
        throw new UnsupportedOperationException();
    }
}
