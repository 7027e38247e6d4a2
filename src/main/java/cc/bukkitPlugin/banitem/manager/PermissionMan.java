/*
 * Decides whether a player may bypass the plugin's item and block rules by testing permission
 * nodes built from the plugin name, flag names, the material, and optionally the damage value and
 * an NBT node. The constructor registers this object with the config manager, which supplies
 * defaults through addDefaults and loads two switches through setConfig. These switches gate the
 * finer per-item checks. Both hasPermission overloads first reject a null player and allow any
 * invalid item or block. They then try the nested flag chain in hasHighPermission before falling
 * back to the per-item nodes in hasLowPermission. hasAllLowPermission runs the same per-item test
 * with a wildcard flag segment.
 */
package cc.bukkitPlugin.banitem.manager;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PermissionMan extends AManager<BanItem> implements IConfigModel {
    /** 【设置】 是否启用物品ID权限支持 */
    private boolean mCheckItemId = false;
    /** 【设置】 是否启用物品子ID权限支持 */
    private boolean mCheckItemDamage = false;
    
    public PermissionMan(BanItem pPlugin) {
        super(pPlugin);
        // Until setConfig runs, both switches stay false, so hasLowPermission and
        // hasAllLowPermission return false and only the high nodes can grant a bypass.
        mPlugin.getConfigManager().registerConfigModel(this);
    }
    
    @Override
    public void addDefaults(CommentedYamlConfig pConfig) {
        pConfig.addDefault(
                "Permission.CheckItemId"
                , mCheckItemId
                , "是否启用物品ID权限支持"
                , "未启用之前只有BanItem.bypass.use这样是最细的权限"
                , "启用之后可以更细分到BanItem.bypass.use.54的权限");
        pConfig.addDefault(
                "Permission.CheckItemDamage"
                , mCheckItemDamage
                , "是否启用物品子ID权限支持,必须先启用CheckItemId"
                , "启用之后可以更细分到BanItem.bypass.use.54@1的权限");
    }
    @Override
    public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig) {
        // The current field values serve as fallbacks, so a missing key keeps whatever was loaded
        // last, which is false the first time.
        mCheckItemId = pConfig.getBoolean("Permission.CheckItemId", mCheckItemId);
        mCheckItemDamage = pConfig.getBoolean("Permission.CheckItemDamage", mCheckItemDamage);
        Log.info(pSender, ">是否启用物品ID权限: " + mCheckItemId);
        Log.info(pSender, ">是否启用物品子ID权限: " + mCheckItemDamage);
    }
    
    /**
     * 判断方块上操作NBT是否有权限
     * 
     * @param pPlayer 玩家
     * @param pBlock 方块
     * @param pNBTNode NBT节点
     * @param pFlags 标记
     * @return 是否有权限
     */
    public boolean hasPermission(Player pPlayer, Block pBlock, String pNBTNode, Flag... pFlags) {
        if (pPlayer == null) return false;
        // A block that BukkitUtil reports as invalid has nothing to restrict, so the action is
        // allowed without any permission lookup.
        if (!BukkitUtil.isValidBlock(pBlock)) return true;
        if (hasHighPermission(pPlayer, pFlags)) return true;
        // Adding to 0 widens the byte data to int before it is boxed as the Integer damage. If no
        // flags were passed and the bare bypass node is missing, hasLowPermission throws
        // IllegalArgumentException.
        return hasLowPermission(pPlayer, pBlock.getType(), 0 + pBlock.getData(), pNBTNode, pFlags);
    }
    
    /**
     * 判断物品上操作NBT是否有权限
     * 
     * @param pPlayer 玩家
     * @param pItem 物品
     * @param pNBTNode NBT节点
     * @param pFlags 标记
     * @return 是否有权限
     */
    public boolean hasPermission(Player pPlayer, ItemStack pItem, String pNBTNode, Flag... pFlags) {
        if (pPlayer == null) return false;
        if (!BukkitUtil.isValidItem(pItem)) return true;
        if (hasHighPermission(pPlayer, pFlags)) return true;
        // getDurability gives a short, which is widened to int here for the damage segment of the
        // node.
        return hasLowPermission(pPlayer, pItem.getType(), 0 + pItem.getDurability(), pNBTNode, pFlags);
    }
    
    /**
     * 判断是否有高等权限
     * 
     * @param pPlayer 玩家
     * @param pFlags 标记
     * @return 是否有
     */
    public boolean hasHighPermission(Player pPlayer, Flag... pFlags) {
        // For a plugin named BanItem with flags use and drop, the nodes tested are BanItem.bypass,
        // then BanItem.bypass.use, then BanItem.bypass.use.drop.
        String node = mPlugin.getName() + ".bypass";
        if (pPlayer.hasPermission(node)) return true;
        if (pFlags == null || pFlags.length == 0) return false;
        
        // Each flag is appended to the previous node rather than to the base, so the flags form
        // one nested path and every prefix along it must be held.
        for (Flag sFlag : pFlags) {
            node += "." + sFlag.getName();
            if (!pPlayer.hasPermission(node)) return false;   
        }
        return true;
    }
    
    /**
     * 判断是否有低等权限
     * 
     * @param pPlayer 玩家
     * @param pType 物品ID
     * @param pDamage 子ID
     * @param pNBTNode NBT节点
     * @param pFlags 标记
     * @return 是否有
     */
    @SuppressWarnings("deprecation")
    public boolean hasLowPermission(Player pPlayer, Material pType, Integer pDamage, String pNBTNode, Flag... pFlags) {
        if (pFlags == null || pFlags.length == 0) throw new IllegalArgumentException("需要至少一个权限");
        
        if (!mCheckItemId) return false;
        // Every flag must be matched by at least one candidate node, and the first flag with no
        // match denies the whole check.
        for (Flag sFlag : pFlags) {
            boolean checked = false;
            
            // Both the material name and its deprecated numeric id are tried; hence the
            // suppression. For flag use and id 54 this gives BanItem.bypass.use.NAME and then
            // BanItem.bypass.use.54.
            for (String sTypeNames : new String[]{pType.name(), pType.getId()+""}) {
                String tTypeNode = mPlugin.getName() + ".bypass." + sFlag.getName()+"." + sTypeNames;
                if (checked = pPlayer.hasPermission(tTypeNode)) break;
                // Damage nodes are only built when the damage switch is on and a damage value is
                // known. Otherwise the loop moves on to the next type name.
                if (!mCheckItemDamage || pDamage == null) {continue;}
                
                boolean tHasNBTNode = StringUtil.isNotEmpty(pNBTNode);
                // With damage 1 and NBT node display, the tries are use.54@1, use.54@1@display,
                // use.54@*, use.54@*@display. tMateNode is rebuilt from tTypeNode each pass, so
                // suffixes never pile up.
                for (String sDamageName : new String[]{pDamage+"", "*"}) {
                    String tMateNode = tTypeNode + "@" + sDamageName;
                    if (checked = pPlayer.hasPermission(tMateNode)) break;
                    if (!tHasNBTNode) {continue;}
                    
                    tMateNode += "@" + pNBTNode;
                    if (checked = pPlayer.hasPermission(tMateNode)) break;
                }
                // The inner break leaves only the damage loop, so this second break is needed to
                // stop trying type names once the current flag is satisfied.
                if (checked) break;
            }
            if (!checked) return false;
        }
        return true;
    }
    /**
     * 判断是否有所有低等权限
     * 
     * @param pPlayer 玩家
     * @param pType 物品ID
     * @param pDamage 子ID
     * @param pNBTNode NBT节点
     * @return 是否有
     */
    @SuppressWarnings("deprecation")
    public boolean hasAllLowPermission(Player pPlayer, Material pType, Integer pDamage, String pNBTNode) {
        if (!mCheckItemId) return false;
        
        for (String sTypeNames : new String[]{pType.name(), pType.getId()+""}) {
            // The flag segment is the literal *, e.g. BanItem.bypass.*.54@1. Any single held node
            // returns true at once.
            String tTypeNode = mPlugin.getName() + ".bypass.*." + sTypeNames;
            if (pPlayer.hasPermission(tTypeNode)) return true;
            if (!mCheckItemDamage || pDamage == null) {continue;}
            
            boolean tHasNBTNode = StringUtil.isNotEmpty(pNBTNode);
            for (String sDamageName : new String[]{pDamage+"", "*"}) {
                String tMateNode = tTypeNode + "@" + sDamageName;
                if (pPlayer.hasPermission(tMateNode)) return true;
                if (!tHasNBTNode) {continue;}
                
                tMateNode += "@" + pNBTNode;
                if (pPlayer.hasPermission(tMateNode)) return true;
            }
        }
        return false;
    }
    
}
