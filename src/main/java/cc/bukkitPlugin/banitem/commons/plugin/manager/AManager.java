package cc.bukkitPlugin.banitem.commons.plugin.manager;

import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TLangManager;

/**
 * Base of the plugin's managers.
 */
public abstract class AManager<T extends ABukkitPlugin<T>> {

    protected T mPlugin;

    public AManager(T pPlugin) {
        this.mPlugin = pPlugin;
    }

    public T getPlugin() {
        return this.mPlugin;
    }

    /**
     * The lang text of pKey, pKey itself when it has none.
     */
    public String C(String pKey) {
        TLangManager<T> tLang = this.mPlugin.getLangManager();
        return tLang == null ? pKey : tLang.C(pKey);
    }
}
