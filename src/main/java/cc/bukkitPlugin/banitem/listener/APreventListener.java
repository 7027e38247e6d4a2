/*
 * Base for listeners that cancel actions involving banned items. The constructor registers the
 * instance for events with the plugin, and subclasses reach the item checker and permission
 * manager through lazy getters.
 */
package cc.bukkitPlugin.banitem.listener;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.check.CheckResult;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.manager.PermissionMan;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public abstract class APreventListener implements Listener
{
    protected BanItem mPlugin;
    private ItemCheck mItemChecker;
    private PermissionMan mPermissionMan;
    /**
     * Holds the result of the latest check a subclass ran, and each new check overwrites it.
     */
    protected CheckResult mCheckResult;

    public APreventListener(BanItem pPlugin)
    {
        mPlugin = pPlugin;
        mPlugin.getServer().getPluginManager().registerEvents(this, mPlugin);
    }

    protected ItemCheck getItemChecker()
    {
        // Looked up from the plugin on first use and cached; a null lookup is retried on the next
        // call.
        if (mItemChecker == null) mItemChecker = mPlugin.getManager(ItemCheck.class);
        return mItemChecker;
    }

    protected PermissionMan getPermissionMan()
    {
        if (mPermissionMan == null) mPermissionMan = mPlugin.getManager(PermissionMan.class);
        return mPermissionMan;
    }

    //region ****方法:切换物品栏****
    protected void switchSlot(Player pPlayer)
    {
        int itemslot = pPlayer.getInventory().getHeldItemSlot();
        // Wraps over the nine hotbar slots: 3 becomes 4, 8 becomes 0.
        pPlayer.getInventory().setHeldItemSlot((itemslot + 1) % 9);
    }
    //endregion

    protected void setBlockToAir(Block pBlock)
    {
        // Null blocks and types listed in the config's mNoAirBlocks are left unchanged.
        if (pBlock != null && !mPlugin.getConfigManager().mNoAirBlocks.contains(pBlock.getType()))
        {
            pBlock.setType(Material.AIR);
        }
    }
}
