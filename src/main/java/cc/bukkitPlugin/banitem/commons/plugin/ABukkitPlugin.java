package cc.bukkitPlugin.banitem.commons.plugin;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TConfigManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TLangManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base of the plugin: keeps its managers, the modules to reload and to close, and its lang and
 * config managers.
 */
public abstract class ABukkitPlugin<T extends ABukkitPlugin<T>> extends JavaPlugin {

    /** What the plugins are busy with, e.g. Status.Reload_Plugin during reloadPlugin */
    public static final Stack<Status> mStatusStack = new Stack<>();

    /** The plugin instances by their class; a new instance replaces an older one */
    private static final HashMap<Class<?>, ABukkitPlugin<?>> mInstances = new HashMap<>();

    private TLangManager<T> mLangManager;
    private TConfigManager<T> mConfigManager;
    private final LinkedHashMap<Class<?>, AManager<T>> mManagers = new LinkedHashMap<>();
    private final ArrayList<INeedReload> mReloadModels = new ArrayList<>();
    private final ArrayList<INeedClose> mCloseModels = new ArrayList<>();

    public ABukkitPlugin() {
        super();
        synchronized (mInstances) {
            mInstances.put(this.getClass(), this);
        }
        Log.setPlugin(this);
    }

    /**
     * The instance of that plugin class, null when none was made.
     */
    public static <P extends ABukkitPlugin<P>> P getInstance(Class<P> pClazz) {
        synchronized (mInstances) {
            return pClazz.cast(mInstances.get(pClazz));
        }
    }

    public TLangManager<T> getLangManager() {
        return this.mLangManager;
    }

    public void setLangManager(TLangManager<T> pLangManager) {
        this.mLangManager = pLangManager;
    }

    public TConfigManager<T> getConfigManager() {
        return this.mConfigManager;
    }

    public void setConfigManager(TConfigManager<T> pConfigManager) {
        this.mConfigManager = pConfigManager;
    }

    /**
     * Keeps a manager by its class; one that is INeedReload / INeedClose also becomes a reload /
     * close model.
     */
    public void registerManager(AManager<T> pManager) {
        this.mManagers.put(pManager.getClass(), pManager);
        if (pManager instanceof INeedReload) {
            registerReloadModel((INeedReload) pManager);
        }
        if (pManager instanceof INeedClose) {
            registerCloseModel((INeedClose) pManager);
        }
    }

    /**
     * The registered manager of that class (or of a subclass of it), null when none.
     */
    public <X> X getManager(Class<X> pClazz) {
        AManager<T> tManager = this.mManagers.get(pClazz);
        if (tManager == null) {
            for (AManager<T> sManager : this.mManagers.values()) {
                if (pClazz.isInstance(sManager)) {
                    tManager = sManager;
                    break;
                }
            }
        }
        return tManager == null ? null : pClazz.cast(tManager);
    }

    /**
     * Adds a module to reload in reloadPlugin, once.
     */
    public void registerReloadModel(INeedReload pModel) {
        if (!this.mReloadModels.contains(pModel)) {
            this.mReloadModels.add(pModel);
        }
    }

    /**
     * Adds a module to close in onDisable, once.
     */
    public void registerCloseModel(INeedClose pModel) {
        if (!this.mCloseModels.contains(pModel)) {
            this.mCloseModels.add(pModel);
        }
    }

    /**
     * Reloads the lang, the config, then every other reload model in registration order, with
     * Status.Reload_Plugin on the status stack meanwhile.
     */
    public void reloadPlugin(CommandSender pSender) {
        mStatusStack.push(Status.Reload_Plugin);
        try {
            if (this.mLangManager != null) {
                this.mLangManager.reloadConfig(pSender);
            }
            if (this.mConfigManager != null) {
                this.mConfigManager.reloadConfig(pSender);
            }
            for (INeedReload sModel : new ArrayList<>(this.mReloadModels)) {
                if (sModel == this.mLangManager || sModel == this.mConfigManager) {
                    continue;
                }
                sModel.reloadConfig(pSender);
            }
        } finally {
            mStatusStack.pop();
        }
    }

    /**
     * Closes every close model.
     */
    @Override
    public void onDisable() {
        for (INeedClose sModel : new ArrayList<>(this.mCloseModels)) {
            try {
                sModel.disable();
            } catch (Throwable exp) {
                Log.severe("关闭模块 " + sModel.getClass().getSimpleName() + " 时发生了错误", exp);
            }
        }
    }
}
