/*
 * Single shared registry of the mod-inventory getters. Its constructor registers three getter
 * models. getAllInv asks every model returned by getAllModels for the player's inventories and
 * merges the non-null results into one list.
 */
package cc.bukkitPlugin.banitem.api.invGettor;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.invGettor.model.IG_ModBaubles;
import cc.bukkitPlugin.banitem.api.invGettor.model.IG_ModTConstruct;
import cc.bukkitPlugin.banitem.api.invGettor.model.IG_ModTravellersGear;
import cc.bukkitPlugin.banitem.commons.plugin.manager.apiManager.AAPIRegisterManager;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InvGettorManager extends AAPIRegisterManager<BanItem, IInvGettor>
{
    /**
     * Created lazily by getInstance; the constructor is protected, so other code goes through that
     * method.
     */
    private static InvGettorManager mInstance;
    
    protected InvGettorManager(BanItem pPlugin)
    {
        super(pPlugin);
        register(new IG_ModBaubles(pPlugin));
        register(new IG_ModTConstruct(pPlugin));
        register(new IG_ModTravellersGear(pPlugin));
    }
    
    public static InvGettorManager getInstance()
    {
        // The check and the creation run under the class lock, so concurrent first calls still
        // build only one manager.
        synchronized (InvGettorManager.class)
        {
            if (mInstance == null)
                mInstance = new InvGettorManager(BanItem.getInstance());
        }
        return mInstance;
    }
    
    @Override
    public String getAPIName()
    {
        // Display name of this API group.
        return "背包获取API";
    }
    
    public static Collection<Inventory> getAllInv(Player pPlayer)
    {
        // The result is an empty list rather than null when no model returns anything. A model
        // that returns null is skipped.
        ArrayList<Inventory> tInvs = new ArrayList<>();
        for (IInvGettor sModel : getInstance().getAllModels())
        {
            Collection<Inventory> tModelInvs = sModel.getInventory(pPlayer);
            if (tModelInvs != null)
                tInvs.addAll(tModelInvs);
        }
        return tInvs;
    }
}
