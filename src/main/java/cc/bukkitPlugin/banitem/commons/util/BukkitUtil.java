package cc.bukkitPlugin.banitem.commons.util;

import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Helpers over the Bukkit API that work whatever its version answers.
 */
public class BukkitUtil {

    /**
     * The online players as an array. Older servers return an array from getOnlinePlayers, newer
     * ones a collection; both are handled.
     */
    public static Player[] getOnlinePlayers() {
        Object tResult;
        try {
            Method tMethod = MethodUtil.getMethod(Bukkit.class, "getOnlinePlayers", new Class<?>[0], true);
            tResult = tMethod.invoke(null);
        } catch (Throwable exp) {
            return new Player[0];
        }
        if (tResult instanceof Player[]) {
            return (Player[]) tResult;
        }
        if (tResult instanceof Collection<?>) {
            return ((Collection<?>) tResult).toArray(new Player[0]);
        }
        return new Player[0];
    }

    /**
     * The item in the player's main hand, or the single held item on servers with one hand.
     */
    @SuppressWarnings("deprecation")
    public static ItemStack getItemInMainHand(Player pPlayer) {
        if (pPlayer == null) {
            return null;
        }
        try {
            return pPlayer.getInventory().getItemInMainHand();
        } catch (NoSuchMethodError exp) {
            return pPlayer.getItemInHand();
        }
    }

    /**
     * Not null, not AIR and an amount above 0.
     */
    public static boolean isValidItem(ItemStack pItem) {
        return pItem != null && pItem.getType() != Material.AIR && pItem.getAmount() > 0;
    }

    /**
     * Not null and not AIR.
     */
    public static boolean isValidBlock(Block pBlock) {
        return pBlock != null && pBlock.getType() != Material.AIR;
    }
}
