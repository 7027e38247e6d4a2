/*
 * Reads a player's Baubles mod inventory by reflection. init confirms the mod's main class is
 * loaded and caches the static BaublesApi.getBaubles(EntityPlayer) method. getInventory turns the
 * Bukkit player into its server entity, calls that method, and wraps the result in a
 * CraftInventory built from its IInventory constructor. It returns a one-element set, or null on
 * any failure, so getInventory depends on init having succeeded first.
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

public class IG_ModBaubles implements IInvGettor
{
    /**
     * Static, so it is shared by every instance, and init is the only code that sets it.
     */
    private static Method  method_BaublesApi_getBaubles               = null;
    
    private BanItem        mPlugin;
    
    public IG_ModBaubles(BanItem pPlugin)
    {
        mPlugin = pPlugin;
    }
    
    @Override
    public boolean init()
    {
        Class<?> tInvAPI = null;
        try
        {
            // Loading the mod's main class is the presence test; if the mod is missing, the
            // ClassNotFoundException leads to a silent false.
            Class.forName("baubles.common.Baubles");
            tInvAPI = Class.forName("baubles.api.BaublesApi");
            
            method_BaublesApi_getBaubles = tInvAPI.getMethod("getBaubles", NMSUtil.clazz_EntityPlayer);
            
            return true;
        } catch (Exception ex)
        {
            // Only unexpected failures, such as a changed method signature, are logged; an absent
            // mod is a normal case.
            if (!(ex instanceof ClassNotFoundException))
            {
                Log.severe("初始化饰品背包获取模块时发生了异常", ex);
            }
            return false;
        }
    }
    
    @Override
    public String getName()
    {
        return "ModBaubles";
    }
    
    @Override
    public String getDescription()
    {
        return "用于获取饰品Mod的玩家背包";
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
            // A player with no server entity gives null, which getAllInv skips.
            Object entityPlayer = NMSUtil.getNMSPlayer(pPlayer);
            if (entityPlayer == null)
            {
                return null;
            }
            // The target is null because getBaubles is static.
            Object tNMSInventory = MethodUtil.invokeMethod(method_BaublesApi_getBaubles, null, entityPlayer);
            if (tNMSInventory == null)
                return null;
            
            // Wraps the mod's server-side inventory in CraftInventory through its constructor that
            // takes an IInventory.
            Inventory tInv = (Inventory)ClassUtil.newInstance(NMSUtil.clazz_CraftInventory, NMSUtil.clazz_IInventory, tNMSInventory);
            if (tInv == null)
                return null;
            
            HashSet<Inventory> tInvs = new HashSet<>();
            tInvs.add(tInv);
            return tInvs;
        } catch (Throwable exp)
        {
            Log.severe("获取玩家的饰品背包时发生了错误", exp);
            return null;
        }
    }
}
