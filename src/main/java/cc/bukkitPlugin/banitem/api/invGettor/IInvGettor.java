package cc.bukkitPlugin.banitem.api.invGettor;

import cc.bukkitPlugin.banitem.commons.plugin.manager.apiManager.IModel;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/**
 * A module reading one mod's extra player inventories. init returns false when the mod is absent,
 * and getInventory depends on state that init sets.
 */
public interface IInvGettor extends IModel
{
    @Override
    public boolean   init();
    
    @Override
    public String getName();
    
    @Override
    public Plugin getPlugin();
    
    /**
     * 尝试获取玩家的Mod背包
     * 
     * @param pPlayer 玩家
     * 
     * @return 获取到的背包集合, 获取失败时为null<br/>
     *         <i>Tries to get the player's mod inventories</i><br/>
     *         <i>Returns the inventories found, or null if they could not be obtained</i>
     */
    public Collection<Inventory> getInventory(Player pPlayer);
}
