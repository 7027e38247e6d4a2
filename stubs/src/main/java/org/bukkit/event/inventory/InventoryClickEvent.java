// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a slot of the player's inventory view. The stand-in console writes the current item
 * and the cursor the handlers leave back into the slot and the cursor.
 */
public class InventoryClickEvent extends Event implements Cancellable
{
    private final HumanEntity mWho;
    private final InventoryType.SlotType mSlotType;
    private ItemStack mCurrent;
    private ItemStack mCursor;
    private boolean mCancel;

    public InventoryClickEvent(HumanEntity pWho, InventoryType.SlotType pSlotType, ItemStack pCurrent, ItemStack pCursor)
    {
        mWho = pWho;
        mSlotType = pSlotType;
        mCurrent = pCurrent;
        mCursor = pCursor;
    }

    public HumanEntity getWhoClicked()
    {
        return mWho;
    }

    public InventoryType.SlotType getSlotType()
    {
        return mSlotType;
    }

    public ItemStack getCurrentItem()
    {
        return mCurrent;
    }

    public void setCurrentItem(ItemStack pItem)
    {
        mCurrent = pItem;
    }

    public ItemStack getCursor()
    {
        return mCursor;
    }

    public void setCursor(ItemStack pItem)
    {
        mCursor = pItem;
    }

    @Override
    public boolean isCancelled()
    {
        return mCancel;
    }

    @Override
    public void setCancelled(boolean pCancel)
    {
        mCancel = pCancel;
    }
}
