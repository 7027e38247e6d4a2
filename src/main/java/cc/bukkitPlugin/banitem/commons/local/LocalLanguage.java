/*
 * Gives a printable name for an item stack, with one shared instance per plugin. getName reads the
 * item's NBT through NBTUtil and falls back to the material name, adding the damage value when it
 * is not zero.
 */
package cc.bukkitPlugin.banitem.commons.local;

import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.inventory.ItemStack;

/**
 * Display names of items.
 */
public class LocalLanguage<T extends ABukkitPlugin<T>> {

    /**
     * Weak keys let an entry go away once its plugin is no longer referenced elsewhere, so this
     * map does not keep an unloaded plugin alive.
     */
    private static final Map<ABukkitPlugin<?>, LocalLanguage<?>> mInstances = new WeakHashMap<>();

    protected final T mPlugin;

    protected LocalLanguage(T pPlugin) {
        this.mPlugin = pPlugin;
    }

    /**
     * The instance of that plugin.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ABukkitPlugin<T>> LocalLanguage<T> getInstance(T pPlugin) {
        // WeakHashMap is not thread-safe, so the lookup and the put are done under one lock; two
        // threads asking for the same plugin then get the same instance.
        synchronized (mInstances) {
            LocalLanguage<?> tInstance = mInstances.get(pPlugin);
            if (tInstance == null) {
                tInstance = new LocalLanguage<>(pPlugin);
                mInstances.put(pPlugin, tInstance);
            }
            // The unchecked cast holds because only this method stores entries, and each one is
            // stored under the plugin it was built for.
            return (LocalLanguage<T>) tInstance;
        }
    }

    /**
     * The item's custom display name (NBT display.Name) when it has one, else its material name
     * with ":damage" for a damage other than 0, e.g. WOOL:5.
     */
    @SuppressWarnings("deprecation")
    public String getName(ItemStack pItem) {
        if (pItem == null) {
            return "";
        }
        // Each step is null-tolerant: a non-Craft item gives a null tag, a null or non-compound
        // tag gives an empty map, and a missing Name fails isNBTTagString. Any of these falls
        // through to the material name.
        Object tDisplay = NBTUtil.getNBTTagCompoundValue(NBTUtil.getItemNBT(pItem)).get("display");
        Object tName = NBTUtil.getNBTTagCompoundValue(tDisplay).get("Name");
        if (NBTUtil.isNBTTagString(tName)) {
            String tText = NBTUtil.getNBTTagStringValue(tName);
            if (tText != null && !tText.isEmpty()) {
                return tText;
            }
        }
        // A damage of 0 leaves the bare material name, so a plain stone item yields STONE.
        return pItem.getType().name() + (pItem.getDurability() == 0 ? "" : ":" + pItem.getDurability());
    }
}
