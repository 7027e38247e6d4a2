/*
 * Reads a player's Tinkers' Construct knapsack and accessory inventories by reflection. init
 * confirms the mod is loaded and caches TConstructAPI.getInventoryWrapper(EntityPlayer). It also
 * caches getKnapsackInventory and getAccessoryInventory, resolved on that method's declared return
 * type. getInventory fetches the player's wrapper, calls both accessors on it, and wraps each
 * non-null result in a CraftInventory. Unlike the Baubles getter, the cached methods are instance
 * fields, so they belong to whichever instance ran init.
 */
package cc.bukkitPlugin.banitem.api.invGettor.model;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.invGettor.IInvGettor;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.nmsutil.NMSUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.ClassUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class IG_ModTConstruct implements IInvGettor
{
    protected Method method_TConstructAPI_getInventoryWrapper                = null;
    protected Method method_IPlayerExtendedInventoryWrapper_getKnapsackInventory   = null;
    protected Method method_IPlayerExtendedInventoryWrapper_getAccessoryInventory = null;
    
    private BanItem  mPlugin;
    
    public IG_ModTConstruct(BanItem pPlugin)
    {
        mPlugin = pPlugin;
    }
    
    @Override
    public boolean init()
    {
        Class<?> tInvAPI = null;
        try
        {
            // The main mod class is the presence test; when it is missing, the
            // ClassNotFoundException yields a silent false.
            Class.forName("tconstruct.TConstruct");
            
            tInvAPI = Class.forName("tconstruct.api.TConstructAPI");
            
            // Taking an EntityPlayer, this static method returns the per-player wrapper object
            // that the two accessors below are called on.
            method_TConstructAPI_getInventoryWrapper = tInvAPI.getMethod(
                    "getInventoryWrapper", NMSUtil.clazz_EntityPlayer);
            
            // Resolving the accessors on the declared return type rather than on a runtime class
            // makes them work for any wrapper implementation the mod returns.
            Class<?> wrapper = method_TConstructAPI_getInventoryWrapper.getReturnType();
            
            method_IPlayerExtendedInventoryWrapper_getKnapsackInventory = wrapper.getMethod(
                    "getKnapsackInventory", NMSUtil.clazz_EntityPlayer);
            method_IPlayerExtendedInventoryWrapper_getAccessoryInventory = wrapper.getMethod(
                    "getAccessoryInventory", NMSUtil.clazz_EntityPlayer);
            
            return true;
        } catch (Exception ex)
        {
            // Only failures other than an absent mod are logged, for example a missing accessor.
            if (!(ex instanceof ClassNotFoundException))
            {
                Log.severe("初始化匠魂背包获取模块时发生了异常", ex);
            }
            return false;
        }
    }
    
    @Override
    public String getName()
    {
        return "ModTConstruct";
    }
    
    @Override
    public String getDescription()
    {
        return "用于获取匠魂Mod的玩家背包";
    }
    
    @Override
    public Plugin getPlugin()
    {
        return mPlugin;
    }
    
    @Override
    public Collection<Inventory> getInventory(Player pPlayer)
    {
        if (pPlayer == null)
            return null;
        try
        {
            Object entityPlayer = NMSUtil.getNMSPlayer(pPlayer);
            if (entityPlayer == null)
            {
                return null;
            }
            // The target is null because getInventoryWrapper is static.
            Object invWrapper = MethodUtil.invokeMethod(method_TConstructAPI_getInventoryWrapper, null, entityPlayer);
            // A HashSet collapses duplicates: if both accessors return the same object it is
            // wrapped once, and two nulls become a single null that the loop skips.
            HashSet<Object> NMSInvs = new HashSet<>();
            NMSInvs.add(
                    MethodUtil.invokeMethod(method_IPlayerExtendedInventoryWrapper_getKnapsackInventory, invWrapper, entityPlayer));
            NMSInvs.add(MethodUtil
                    .invokeMethod(method_IPlayerExtendedInventoryWrapper_getAccessoryInventory, invWrapper, entityPlayer));
            
            HashSet<Inventory> tInvs = new HashSet<>();
            for (Object sNMSInv : NMSInvs)
            {
                // A missing knapsack or accessory inventory is skipped, so the result can be empty
                // but is not null on this path.
                if (sNMSInv == null)
                    continue;
                // Builds a CraftInventory through its constructor that takes an IInventory, the
                // same wrapping the Baubles getter uses.
                Inventory tInv = (Inventory)ClassUtil.newInstance(NMSUtil.clazz_CraftInventory, NMSUtil.clazz_IInventory, sNMSInv);
                if (tInv == null)
                    continue;
                tInvs.add(tInv);
            }
            return tInvs;
        } catch (Throwable exp)
        {
            Log.severe("获取玩家的匠魂背包时发生了错误", exp);
            return null;
        }
    }
}
