// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package baubles.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.InventorySubcontainer;

public class BaublesApi
{
    private static final Map<EntityPlayer, IInventory> mInvs = Collections.synchronizedMap(new WeakHashMap<EntityPlayer, IInventory>());

    /** The player's bauble slots (7). */
    public static IInventory getBaubles(EntityPlayer pPlayer)
    {
        return mInvs.computeIfAbsent(pPlayer, k -> new InventorySubcontainer(7));
    }
}
