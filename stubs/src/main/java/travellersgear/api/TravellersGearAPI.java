// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package travellersgear.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.ItemStack;

public class TravellersGearAPI
{
    private static final Map<EntityPlayer, ItemStack[]> mInvs = Collections.synchronizedMap(new WeakHashMap<EntityPlayer, ItemStack[]>());

    /** A copy of the player's 4 gear slots; changes count only once given to setExtendedInventory. */
    public static ItemStack[] getExtendedInventory(EntityPlayer pPlayer)
    {
        ItemStack[] tItems = mInvs.computeIfAbsent(pPlayer, k -> new ItemStack[4]);
        ItemStack[] tCopy = new ItemStack[tItems.length];
        for (int i = 0; i < tItems.length; i++)
        {
            tCopy[i] = tItems[i] == null ? null : tItems[i].cloneItemStack();
        }
        return tCopy;
    }

    public static void setExtendedInventory(EntityPlayer pPlayer, ItemStack[] pItems)
    {
        mInvs.put(pPlayer, pItems.clone());
    }
}
