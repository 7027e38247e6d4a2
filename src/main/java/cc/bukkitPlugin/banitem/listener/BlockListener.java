/*
 * Cancels block breaking and placing when the item checker reports a banned item for the player's
 * world, and sends the player a message. A break runs a direct check and then an NBT check, both
 * with the BREAK and INTERACT flags. A placement first checks the replaced block as a break, then
 * the placed block with PLACE, then optionally the six neighbouring blocks with INV. The neighbour
 * scan is switched by a config key that addDefaults registers and setConfig reads, because the
 * constructor registers this listener as a config model. Each check writes the shared mCheckResult
 * field, and the first hit in an event cancels it and returns.
 */
package cc.bukkitPlugin.banitem.listener;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.check.nbtget.NBTGettorDirect;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.util.Vector;

public class BlockListener extends APreventListener implements IConfigModel
{
    //region ****静态变量****
    private static ArrayList<Vector> mAroundLoc = new ArrayList<>();

    static
    {
        mAroundLoc.add(new Vector(0, 0, 1));
        mAroundLoc.add(new Vector(0, 0, -1));
        mAroundLoc.add(new Vector(0, 1, 0));
        mAroundLoc.add(new Vector(0, -1, 0));
        mAroundLoc.add(new Vector(1, 0, 0));
        mAroundLoc.add(new Vector(-1, 0, 0));
    }
    //endregion

    //region ****字段****
    private boolean mCheckBlockAroundWhenPlace = false;
    //endregion

    //region ****构造****
    public BlockListener(BanItem pPlugin)
    {
        super(pPlugin);
        mPlugin.getConfigManager().registerConfigModel(this);
    }
    //endregion

    //region ****重写:初始化配置****
    @Override
    public void addDefaults(CommentedYamlConfig pConfig)
    {
        // The current field value, which is false unless setConfig already ran, becomes the
        // default written for the key.
        pConfig.addDefault("BanItem.CheckBlockAroundWhenPlace", mCheckBlockAroundWhenPlace,
                "是否在玩家放置方块时检查方块周围是否是或者有包含禁用物品的方块(检查inv权限)");
    }
    //endregion

    //region ****重写:配置****
    @Override
    public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig)
    {
        // A missing key keeps the previous value instead of resetting it to false.
        mCheckBlockAroundWhenPlace = pConfig.getBoolean("BanItem.CheckBlockAroundWhenPlace", mCheckBlockAroundWhenPlace);
        Log.info(pSender, ">放置方块时检查周围方块: " + mCheckBlockAroundWhenPlace);
    }
    //endregion

    //region ****监听方块破坏****
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent pEvent)
    {
        Block tBlock = pEvent.getBlock();
        // Invalid blocks end the handler early, so no check runs for them.
        if (!BukkitUtil.isValidBlock(tBlock))
        {
            return;
        }
        Player tPlayer = pEvent.getPlayer();
        ItemCheck tItemCheck = getItemChecker();

        // Ban list for the world the player is in, looked up by that world's name.
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(NoCaseKey.create(tPlayer.getWorld().getName()));
        // A direct hit cancels the break, and the block is turned to air only when the matched
        // entry confiscates.
        if ((mCheckResult = getItemChecker().checkExist(tPlayer, tBlock, tWorldItems, Flag.BREAK, Flag.INTERACT)).mFind)
        {
            pEvent.setCancelled(true);
            if (mCheckResult.mCheckedData.isConfiscate())
            {
                setBlockToAir(tBlock);
            }
            Log.send(tPlayer, mCheckResult.mCheckedData.getReason());
            return;
        }
        // Reached only without a direct hit. When isRemoveItemFromNBT is true, the block stays in
        // place even for a confiscating entry.
        if ((mCheckResult = getItemChecker().checkExistInNBT(tPlayer, tBlock, tWorldItems, Flag.BREAK, Flag.INTERACT)).mFind)
        {
            pEvent.setCancelled(true);
            if (!tItemCheck.isRemoveItemFromNBT() && mCheckResult.mCheckedData.isConfiscate())
            {
                setBlockToAir(tBlock);
            }
            Log.send(tPlayer, mCheckResult.mCheckedData.getReason());
            return;
        }
    }
    //endregion

    //region ****监听方块放置****
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerPlaceBlock(BlockPlaceEvent pEvent)
    {
        Block tBlock = pEvent.getBlock();
        Player tPlayer = pEvent.getPlayer();

        ItemCheck tItemCheck = getItemChecker();
        World tWorld = tBlock.getWorld();
        WorldItemList tWorldItems = tItemCheck.getItemManager().getWorldTypeItem(NoCaseKey.create(tWorld.getName()));
        // 检查被替换的原方块(非空气时按破坏检查)
        BlockState tState = pEvent.getBlockReplacedState();
        if (tState != null && tState.getType() != Material.AIR)
        {
            // The replaced block is checked by type and raw data before the validity test.
            // Replacing a banned block is therefore refused even when the placed block is not
            // valid.
            if ((mCheckResult = tItemCheck.checkExist(tPlayer, tState.getType(), tState.getRawData(), new NBTGettorDirect(null), tWorldItems, Flag.BREAK)).mFind)
            {
                pEvent.setCancelled(true);
                Log.send(tPlayer, mCheckResult.mCheckedData.getReason());
                return;
            }
        }
        if (!BukkitUtil.isValidBlock(tBlock))
        {
            return;
        }
        // 检查物品
        if ((mCheckResult = tItemCheck.checkExist(tPlayer, tBlock, tWorldItems, Flag.PLACE)).mFind)
        {
            pEvent.setCancelled(true);
            Log.send(tPlayer, mCheckResult.mCheckedData.getReason());
            return;
        }
        // 检查周围方块
        if (mCheckBlockAroundWhenPlace)
        {
            // Example: placing at (10, 64, 10) checks (10, 64, 11), (10, 64, 9), (10, 65, 10),
            // (10, 63, 10), (11, 64, 10) and (9, 64, 10) in that order, and the first neighbour
            // with a hit ends the scan.
            for (Vector direct : mAroundLoc)
            {
                // getLocation returns a fresh Location, so add moves only that copy and the
                // offsets never accumulate across iterations.
                Block tAroundBlock = tWorld.getBlockAt(tBlock.getLocation().add(direct));
                if (!BukkitUtil.isValidBlock(tAroundBlock))
                {
                    continue;
                }
                if ((mCheckResult = tItemCheck.checkExist(tPlayer, tAroundBlock, tWorldItems, Flag.INV)).mFind)
                {
                    pEvent.setCancelled(true);
                    if (mCheckResult.mCheckedData.isConfiscate())
                    {
                        setBlockToAir(tAroundBlock);
                    }
                    Log.send(tPlayer, mCheckResult.mCheckedData.mReason);
                    return;
                }
                if ((mCheckResult = tItemCheck.checkExistInNBT(tPlayer, tAroundBlock, tWorldItems, Flag.INV)).mFind)
                {
                    // As on the break path, the neighbour is cleared only when NBT removal is off
                    // and the entry confiscates. The message sent here is fixed rather than the
                    // entry's reason.
                    pEvent.setCancelled(true);
                    if (!tItemCheck.isRemoveItemFromNBT() && mCheckResult.mCheckedData.isConfiscate())
                    {
                        setBlockToAir(tAroundBlock);
                    }
                    Log.send(tPlayer, "你不能放置这个方块,因为周围的方块包含禁用物品");
                    return;
                }
            }
        }
    }
    //endregion
}
