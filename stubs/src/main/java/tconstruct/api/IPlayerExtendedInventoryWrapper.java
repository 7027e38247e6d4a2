// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package tconstruct.api;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.IInventory;

public interface IPlayerExtendedInventoryWrapper
{
    IInventory getKnapsackInventory(EntityPlayer pPlayer);

    IInventory getAccessoryInventory(EntityPlayer pPlayer);
}
