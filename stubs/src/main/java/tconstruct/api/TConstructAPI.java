// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package tconstruct.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.InventorySubcontainer;

public class TConstructAPI
{
    private static final Map<EntityPlayer, IInventory> mKnapsacks = Collections.synchronizedMap(new WeakHashMap<EntityPlayer, IInventory>());
    private static final Map<EntityPlayer, IInventory> mAccessories = Collections.synchronizedMap(new WeakHashMap<EntityPlayer, IInventory>());

    private static final IPlayerExtendedInventoryWrapper mWrapper = new IPlayerExtendedInventoryWrapper()
    {
        @Override
        public IInventory getKnapsackInventory(EntityPlayer pPlayer)
        {
            return mKnapsacks.computeIfAbsent(pPlayer, k -> new InventorySubcontainer(27));
        }

        @Override
        public IInventory getAccessoryInventory(EntityPlayer pPlayer)
        {
            return mAccessories.computeIfAbsent(pPlayer, k -> new InventorySubcontainer(4));
        }
    };

    public static IPlayerExtendedInventoryWrapper getInventoryWrapper(EntityPlayer pPlayer)
    {
        return mWrapper;
    }
}
