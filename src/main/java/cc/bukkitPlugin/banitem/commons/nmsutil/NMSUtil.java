package cc.bukkitPlugin.banitem.commons.nmsutil;

import cc.bukkitPlugin.banitem.commons.util.reflect.ClassUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The running server's internal classes (CraftBukkit and the game server), found by reflection
 * from the server object's package, e.g. org.bukkit.craftbukkit.v1_12_R1 and
 * net.minecraft.server.v1_12_R1.
 */
public class NMSUtil {

    /** The CraftBukkit package, e.g. org.bukkit.craftbukkit.v1_12_R1 */
    public static final String mCBTPacket;
    /** The server version, e.g. v1_12_R1 */
    public static final String mVersion;
    /** The game server package, e.g. net.minecraft.server.v1_12_R1 */
    public static final String mNMSPacket;

    public static final Class<?> clazz_EntityPlayer;
    public static final Class<?> clazz_IInventory;
    public static final Class<?> clazz_NMSItemStack;
    public static final Class<?> clazz_CraftInventory;
    public static final Class<?> clazz_CraftItemStack;
    public static final Class<?> clazz_CraftPlayer;

    /** static CraftItemStack.asNMSCopy(ItemStack) */
    public static final Method method_CraftItemStack_asNMSCopy;
    /** static CraftItemStack.asCraftMirror(NMS ItemStack) */
    public static final Method method_CraftItemStack_asCraftMirror;
    /** CraftPlayer.getHandle() */
    public static final Method method_CraftPlayer_getHandle;

    static {
        mCBTPacket = Bukkit.getServer().getClass().getPackage().getName();
        mVersion = mCBTPacket.substring(mCBTPacket.lastIndexOf('.') + 1);
        mNMSPacket = "net.minecraft.server." + mVersion;

        clazz_EntityPlayer = getNMSClass("EntityPlayer");
        clazz_IInventory = getNMSClass("IInventory");
        clazz_NMSItemStack = getNMSClass("ItemStack");
        clazz_CraftInventory = getCBTClass("inventory.CraftInventory");
        clazz_CraftItemStack = getCBTClass("inventory.CraftItemStack");
        clazz_CraftPlayer = getCBTClass("entity.CraftPlayer");

        method_CraftItemStack_asNMSCopy = MethodUtil.getMethod(clazz_CraftItemStack, "asNMSCopy",
                new Class<?>[]{ItemStack.class}, true);
        method_CraftItemStack_asCraftMirror = MethodUtil.getMethod(clazz_CraftItemStack, "asCraftMirror",
                new Class<?>[]{clazz_NMSItemStack}, true);
        method_CraftPlayer_getHandle = MethodUtil.getMethod(clazz_CraftPlayer, "getHandle", new Class<?>[0], false);
    }

    /**
     * A CraftBukkit class by its name under the CraftBukkit package, e.g. "CraftWorld" or
     * "inventory.CraftInventory".
     */
    public static Class<?> getCBTClass(String pName) {
        return ClassUtil.getClass(mCBTPacket + "." + pName);
    }

    /**
     * A game server class by its simple name, e.g. "ItemStack".
     */
    public static Class<?> getNMSClass(String pName) {
        return ClassUtil.getClass(mNMSPacket + "." + pName);
    }

    /**
     * The server's own player object, null when pPlayer is not a CraftPlayer.
     */
    public static Object getNMSPlayer(Player pPlayer) {
        if (!clazz_CraftPlayer.isInstance(pPlayer)) {
            return null;
        }
        return MethodUtil.invokeMethod(method_CraftPlayer_getHandle, pPlayer);
    }

    /**
     * A server item copy of the Bukkit item (NBT included), null for null or air.
     */
    public static Object getNMSItem(ItemStack pItem) {
        if (pItem == null) {
            return null;
        }
        return MethodUtil.invokeStaticMethod(method_CraftItemStack_asNMSCopy, pItem);
    }

    /**
     * A Bukkit item over that very server item, null for null.
     */
    public static ItemStack getCBTItem(Object pNMSItem) {
        if (pNMSItem == null) {
            return null;
        }
        return (ItemStack) MethodUtil.invokeStaticMethod(method_CraftItemStack_asCraftMirror, pNMSItem);
    }
}
