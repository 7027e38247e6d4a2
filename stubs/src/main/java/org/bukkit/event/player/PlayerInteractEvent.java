// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * A right click with the item in hand, on a block or in the air.
 */
public class PlayerInteractEvent extends PlayerEvent
{
    private final ItemStack mItem;
    private final Block mClicked;
    private final EquipmentSlot mHand;
    private Event.Result mUseItem = Event.Result.DEFAULT;
    private Event.Result mUseBlock = Event.Result.DEFAULT;

    public PlayerInteractEvent(Player pPlayer, ItemStack pItem, Block pClicked, EquipmentSlot pHand)
    {
        super(pPlayer);
        mItem = pItem;
        mClicked = pClicked;
        mHand = pHand;
    }

    /** The item used, null when the hand is empty. */
    public ItemStack getItem()
    {
        return mItem;
    }

    public Block getClickedBlock()
    {
        return mClicked;
    }

    public EquipmentSlot getHand()
    {
        return mHand;
    }

    public Event.Result useItemInHand()
    {
        return mUseItem;
    }

    public void setUseItemInHand(Event.Result pResult)
    {
        mUseItem = pResult;
    }

    public Event.Result useInteractedBlock()
    {
        return mUseBlock;
    }

    public void setUseInteractedBlock(Event.Result pResult)
    {
        mUseBlock = pResult;
    }
}
