/*
 * Enforces per-world item bans on player actions by listening to Bukkit events and asking
 * ItemCheck whether the item or block involved is listed for the player's current world. Interact,
 * drop, inventory click, pickup and hotbar-switch handlers first run a plain checkExist and then a
 * checkExistInNBT. On a match they cancel or deny the action, may confiscate the item or replace
 * it with the checker's handled item, and send the player the configured reason. Join and
 * world-change events instead trigger a whole-inventory scan through checkPlayerInv, with the join
 * scan delayed. Which of these run, and the join delay, come from values that setConfig loads once
 * the constructor has registered the listener with the config manager.
 */
package cc.bukkitPlugin.banitem.listener;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.check.CheckResult;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;
import cc.bukkitPlugin.banitem.manager.PermissionMan;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerListener extends APreventListener implements IConfigModel
{
    /**
     * Resolved once when the class loads, by looking up getItemInMainHand on PlayerInventory
     * through reflection. When true, setCurrentItem writes to the main or off hand named by the
     * event; when false it falls back to the single-hand setItemInHand.
     */
    private static final boolean mHasBothHand = MethodUtil.isMethodExist(PlayerInventory.class,
            "getItemInMainHand", true);
    
    
    /**
     * These initial values match the fallbacks used in setConfig, and addDefaults writes whatever
     * the fields hold at that moment as the config defaults.
     */
    private boolean mCheckInvWhenJoin = true;
    private boolean mCheckInvWhenChangeWorld = true;
    private boolean mCheckWhenSwitchSlot = true;
    /**
     * Delay in server ticks before the join scan runs; setConfig raises negative values to 0.
     */
    private int mCheckInvDelay = 50;

    public PlayerListener(BanItem pPlugin)
    {
        super(pPlugin);
        // Registering here is what lets the config manager call addDefaults and setConfig on this
        // listener; without it the fields keep their initial values.
        mPlugin.getConfigManager().registerConfigModel(this);
    }
    
    @Override
    public void addDefaults(CommentedYamlConfig pConfig) 
    {
        pConfig.addDefault("BanItem.CheckInvWhenPlayerJoin", mCheckInvWhenJoin, 
                "当玩家登录的时候,检查登录的玩家背包里是否有禁用的物品(检查inv权限)");
        pConfig.addDefault("BanItem.CheckInvWhenChangeWorld", mCheckInvWhenChangeWorld,
                "当玩家切换世界的时候,检查登录的玩家背包里是否有禁用的物品(检查inv权限)");
        
        pConfig.addDefault("BanItem.CheckWhenPlayerSwitchItem", mCheckWhenSwitchSlot, 
                "是否在玩家切换手中物品的时候检禁用物品(检查hold,inv权限)");
        pConfig.addDefault("BanItem.CheckInvDelayTicks", mCheckInvDelay, 
                "玩家登陆多少Ticks后检查背包", "太小可能会在没收东西时造成客户端崩溃");
    }

    @Override
    public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig)
    {
        mCheckInvWhenJoin = pConfig.getBoolean("BanItem.CheckInvWhenPlayerJoin", true);
        mCheckInvWhenChangeWorld = pConfig.getBoolean("BanItem.CheckInvWhenChangeWorld", true);
        mCheckWhenSwitchSlot = pConfig.getBoolean("BanItem.CheckWhenPlayerSwitchItem", true);
        // Only the delay is range-checked: for example -5 becomes 0, so the scheduler in
        // onPlayerJoin never gets a negative delay; the delay is also the one option not echoed to
        // the sender below.
        mCheckInvDelay = pConfig.getInt("BanItem.CheckInvDelayTicks", 50);
        if(mCheckInvDelay < 0)
        {
            mCheckInvDelay = 0;
        }
        
        Log.info(pSender, ">玩家登陆时检查背包: " + mCheckInvWhenJoin);
        Log.info(pSender, ">玩家切换世界时检查背包: " + mCheckInvWhenChangeWorld);
        Log.info(pSender, ">玩家切换物品时检查黑名单: " + mCheckWhenSwitchSlot);
    }
    
    /**
     * HIGHEST priority runs after lower-priority listeners, so the deny decisions made here
     * override theirs; only MONITOR listeners see the event later.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent pEvent)
    {
        Player tPlayer = pEvent.getPlayer();
        // 拥有bypass权限，则返回
        if(tPlayer.hasPermission(mPlugin.getName() + ".bypass"))
        {
            return;
        }
        
        ItemCheck tItemCheck = getItemChecker();
        // The ban list is looked up by the name of the world the player is in, so the same item
        // can be allowed in one world and banned in another.
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(
                NoCaseKey.create(tPlayer.getWorld().getName()));
        CheckResult tCheckResult;
        // 检查手中物品
        ItemStack tItem = pEvent.getItem();
        // The held item is checked before the clicked block; any match returns early, so when the
        // item is banned the block is never checked.
        if(BukkitUtil.isValidItem(tItem))
        {     
            if((tCheckResult = tItemCheck.checkExist(tPlayer, tItem, tWorldItems, Flag.USE, Flag.INV))
                    .mFind)
            {
                // Only item use is denied; block interaction keeps whatever result the event
                // already had.
                pEvent.setUseItemInHand(Event.Result.DENY);
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    // Confiscation empties only the hand that fired the event, through
                    // setCurrentItem; the non-confiscating branch calls the parent's switchSlot
                    // instead and leaves the item in the inventory.
                    this.setCurrentItem(tPlayer, null, pEvent);
                }
                else
                {
                    this.switchSlot(tPlayer);
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
            // The NBT check is reached only when the plain USE/INV check found nothing, and it
            // adds the USEINNBT flag.
            if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tItem, tWorldItems, Flag.USEINNBT, Flag.INV, Flag.USE))
                    .mFind)
            {
                pEvent.setUseItemInHand(Event.Result.DENY);
                
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    if(tItemCheck.isRemoveItemFromNBT())
                    {
                        // With isRemoveItemFromNBT on, the hand gets the checker's mHandledItem
                        // rather than being emptied; setCurrentItem turns an AIR or empty result
                        // into null.
                        this.setCurrentItem(tPlayer, tCheckResult.mHandledItem, pEvent);
                    }
                    else
                    {
                        this.setCurrentItem(tPlayer, null, pEvent);
                    }
                }
                else
                {
                    this.switchSlot(tPlayer);
                }
                
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
        }
        
        Block tBlock = pEvent.getClickedBlock();
        if(BukkitUtil.isValidBlock(tBlock))
        {
            // Blocks are matched with the INTERACT flag only, and confiscation removes the block
            // from the world by setting it to air.
            if((tCheckResult = tItemCheck.checkExist(tPlayer, tBlock, tWorldItems, Flag.INTERACT))
                    .mFind)
            {
                pEvent.setUseInteractedBlock(Event.Result.DENY);
                
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    this.setBlockToAir(tBlock);
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
            
            if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tBlock, tWorldItems, Flag.INV))
                    .mFind)
            {
                pEvent.setUseInteractedBlock(Event.Result.DENY);
                // The block is turned to air only when confiscation is on and isRemoveItemFromNBT
                // is off; with NBT removal on, interaction is just denied and the block stays.
                if(!tItemCheck.isRemoveItemFromNBT())
                {
                    if(tCheckResult.mCheckedData.isConfiscate())
                    {
                        this.setBlockToAir(tBlock);
                    }
                }
                
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
        }
    }
    
    protected void setCurrentItem(Player pPlayer, ItemStack pItem, PlayerInteractEvent pEvent)
    {
        // An AIR item or one with amount 0 or less is treated as null, so a handled item with,
        // say, amount 0 clears the hand instead of writing an empty stack.
        if(pItem != null && (pItem.getType() == Material.AIR || pItem.getAmount() <= 0))
        {
            pItem = null;
        }
        
        if(mHasBothHand)
        {
            try
            {
                // getHand tells which hand fired the interaction, so an off-hand use edits the
                // off-hand slot and not the main hand.
                if(pEvent.getHand() == EquipmentSlot.HAND)
                {
                    pPlayer.getInventory().setItemInMainHand(pItem);
                }
                else
                {
                    pPlayer.getInventory().setItemInOffHand(pItem);
                }
            }
            catch(Throwable exp)
            {
                // Errors are logged rather than rethrown, so a failed confiscation still leaves
                // the already-denied event in place.
                Log.severe("没收物品时发生了错误", exp);
            }
        }
        else
        {
            pPlayer.setItemInHand(pItem);
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDropItem(PlayerDropItemEvent pEvent)
    {
        ItemStack tItem = pEvent.getItemDrop().getItemStack();
        if(!BukkitUtil.isValidItem(tItem))
        {
            return;
        }
        Player tPlayer = pEvent.getPlayer();
        
        // Players holding the high permission for INV and DROP skip all checks, including the NBT
        // check.
        if(getPermissionMan().hasHighPermission(tPlayer, Flag.INV, Flag.DROP))
        {
            return;
        }
        
        ItemCheck tItemCheck = getItemChecker();
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(
                NoCaseKey.create(tPlayer.getWorld().getName()));
        CheckResult tCheckResult;
        // 检查背包物品/扔出物品
        if((tCheckResult = tItemCheck.checkExist(tPlayer, tItem, tWorldItems, Flag.INV, Flag.DROP))
                .mFind)
        {
            pEvent.setCancelled(true);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                // On confiscation the dropped entity's stack is set to null, in addition to the
                // event being cancelled.
                pEvent.getItemDrop().setItemStack(null);
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
            return;
        }
        if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tItem, tWorldItems, Flag.INV, Flag.DROP))
                .mFind)
        {
            pEvent.setCancelled(true);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                if(tItemCheck.isRemoveItemFromNBT())
                {
                    pEvent.getItemDrop().setItemStack(tCheckResult.mHandledItem);
                }
                else
                {
                    pEvent.getItemDrop().setItemStack(null);
                }
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
            return;
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerClickInv(InventoryClickEvent pEvent)
    {
        ItemStack tInvItem = pEvent.getCurrentItem();
        ItemStack tCursorItem = pEvent.getCursor();
        // The handler returns only when neither the clicked slot nor the cursor holds a valid
        // item; otherwise whichever is valid gets checked below.
        if(!BukkitUtil.isValidItem(tInvItem) && !BukkitUtil.isValidItem(tCursorItem))
        {
            return;
        }
        
        Player tPlayer = (Player)pEvent.getWhoClicked();
        PermissionMan tPermissionMan = getPermissionMan();
        
        // This bypass asks for INV and CRAFT whatever slot type was clicked, even though CRAFT
        // only takes part in the result-slot check below.
        if(tPermissionMan.hasHighPermission(tPlayer, Flag.INV, Flag.CRAFT))
        {
            return;
        }
        
        ItemCheck tItemCheck = getItemChecker();
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(
                NoCaseKey.create(tPlayer.getWorld().getName()));
        CheckResult tCheckResult;
        if(BukkitUtil.isValidItem(tInvItem))
        {
            // 检查背包物品
            Flag[] tCheckFlag;
            // Clicking a crafting output slot adds the CRAFT flag, so taking a result can be
            // blocked even when the item is not banned under INV alone; every other slot type is
            // checked with INV only.
            if(pEvent.getSlotType() == InventoryType.SlotType.RESULT)
            {
                tCheckFlag = new Flag[] { Flag.INV, Flag.CRAFT };
            }
            else
            {
                tCheckFlag = new Flag[] { Flag.INV };
            }
            if((tCheckResult = tItemCheck.checkExist(tPlayer, tInvItem, tWorldItems, tCheckFlag))
                    .mFind)
            {
                pEvent.setCancelled(true);
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    pEvent.setCurrentItem(null);
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
            // The NBT check uses INV alone, even for a result slot.
            if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tInvItem, tWorldItems, Flag.INV))
                    .mFind)
            {
                pEvent.setCancelled(true);
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    if(tItemCheck.isRemoveItemFromNBT())
                    {
                        pEvent.setCurrentItem(tCheckResult.mHandledItem);
                    }
                    else
                    {
                        pEvent.setCurrentItem(null);
                    }
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
        }
        // The cursor is checked only after the slot item passed both checks, because any match
        // above returns first; both cursor checks use INV only.
        if(BukkitUtil.isValidItem(tCursorItem))
        {
            // 检查鼠标上的物品
            if((tCheckResult = tItemCheck.checkExist(tPlayer, tCursorItem, tWorldItems, Flag.INV))
                    .mFind)
            {
                pEvent.setCancelled(true);
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    pEvent.setCursor(null);
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
            if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tCursorItem, tWorldItems, Flag.INV))
                    .mFind)
            {
                pEvent.setCancelled(true);
                if(tCheckResult.mCheckedData.isConfiscate())
                {
                    if(tItemCheck.isRemoveItemFromNBT())
                    {
                        pEvent.setCursor(tCheckResult.mHandledItem);
                    }
                    else
                    {
                        pEvent.setCursor(null);
                    }
                }
                Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
                return;
            }
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerPickupItem(PlayerPickupItemEvent pEvent)
    {
        ItemStack tItem = pEvent.getItem().getItemStack();
        if(!BukkitUtil.isValidItem(tItem))
        {
            return;
        }
        Player tPlayer = pEvent.getPlayer();
        
        if(getPermissionMan().hasHighPermission(tPlayer, Flag.INV, Flag.PICKUP))
        {
            return;
        }
        
        ItemCheck tItemCheck = getItemChecker();
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(
                NoCaseKey.create(tPlayer.getWorld().getName()));
        CheckResult tCheckResult;
        // 检查背包物品/捡起物品
        if((tCheckResult = tItemCheck.checkExist(tPlayer, tItem, tWorldItems, Flag.INV, Flag.PICKUP))
                .mFind)
        {
            pEvent.setCancelled(true);
            // A 20-tick pickup delay (one second at the normal 20 ticks per second) keeps the
            // refused item entity from being offered for pickup again at once, which would re-run
            // these checks and resend the reason.
            pEvent.getItem().setPickupDelay(20);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                // Confiscation deletes the item entity from the ground instead of leaving it
                // there.
                pEvent.getItem().remove();
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
            return;
        }
        if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tItem, tWorldItems, Flag.INV, Flag.PICKUP))
                .mFind)
        {
            pEvent.setCancelled(true);
            pEvent.getItem().setPickupDelay(20);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                if(tItemCheck.isRemoveItemFromNBT())
                {
                    // With NBT removal on, the stripped mHandledItem replaces the stack on the
                    // ground, and the delay above still applies to it.
                    pEvent.getItem().setItemStack(tCheckResult.mHandledItem);
                }
                else
                {
                    pEvent.getItem().remove();
                }
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
            return;
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerSwitchSlot(PlayerItemHeldEvent pEvent)
    {
        if(!mCheckWhenSwitchSlot)
        {
            return;
        }
        
        Player tPlayer = pEvent.getPlayer();
        // The item is read from the slot being switched to, before the switch takes effect;
        // cancelling keeps the old slot selected.
        ItemStack tItem = tPlayer.getInventory().getItem(pEvent.getNewSlot());
        if(!BukkitUtil.isValidItem(tItem))
        {
            return;
        }
        
        PermissionMan tPermissionMan = getPermissionMan();
        
        // Checking can be turned off entirely through CheckWhenPlayerSwitchItem; otherwise the
        // bypass needs the high permission for HOLD and INV.
        if(tPermissionMan.hasHighPermission(tPlayer, Flag.HOLD, Flag.INV))
        {
            return;
        }
        
        ItemCheck tItemCheck = getItemChecker();
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(
                NoCaseKey.create(tPlayer.getWorld().getName()));
        CheckResult tCheckResult;
        // 检查手中物品
        if((tCheckResult = tItemCheck.checkExist(tPlayer, tItem, tWorldItems, Flag.HOLD, Flag.INV))
                .mFind)
        {
            pEvent.setCancelled(true);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                // Confiscation empties the target slot even though the selection change itself is
                // cancelled.
                tPlayer.getInventory().setItem(pEvent.getNewSlot(), null);
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
            return;
        }
        
        if((tCheckResult = tItemCheck.checkExistInNBT(tPlayer, tItem, tWorldItems, Flag.HOLD, Flag.INV))
                .mFind)
        {
            pEvent.setCancelled(true);
            if(tCheckResult.mCheckedData.isConfiscate())
            {
                if(tItemCheck.isRemoveItemFromNBT())
                {
                    // The stripped item is written back into the same target slot that was
                    // checked.
                    tPlayer.getInventory().setItem(pEvent.getNewSlot(), tCheckResult.mHandledItem);
                }
                else
                {
                    tPlayer.getInventory().setItem(pEvent.getNewSlot(), null);
                }
            }
            Log.send(tPlayer, tCheckResult.mCheckedData.getReason());
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent pEvent)
    {
        if(!mCheckInvWhenJoin)
        {
            return;
        }
        
        final Player tPlayer = pEvent.getPlayer();
        if(tPlayer == null)
        {
            return;
        }
        
        // The scan runs on the main server thread after mCheckInvDelay ticks; with the default of
        // 50 that is 2.5 seconds at 20 ticks per second, and a delay of 0 runs it on the next
        // tick.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this.mPlugin, new Runnable() {
            @Override
            public void run()
            {
                // The player is captured as a final local so the anonymous task can use it; the
                // join scan passes true as the last argument, while the world-change scan passes
                // false.
                getItemChecker().checkPlayerInv(tPlayer, null, true);
            }
        }, mCheckInvDelay);
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChangeWorld(PlayerChangedWorldEvent pEvent)
    {
        if(!mCheckInvWhenChangeWorld)
        {
            return;
        }
        
        // Unlike the join scan, this one runs at once inside the event with no scheduled delay.
        getItemChecker().checkPlayerInv(pEvent.getPlayer(), null, false);
    }
}
