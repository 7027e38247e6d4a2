package cc.bukkitPlugin.banitem.commons.plugin.manager.apiManager;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;

import java.util.ArrayList;

/**
 * Keeps the modules of one API whose init succeeded.
 */
public abstract class AAPIRegisterManager<T extends ABukkitPlugin<T>, M extends IModel> extends AManager<T> {

    protected final ArrayList<M> mModels = new ArrayList<>();

    public AAPIRegisterManager(T pPlugin) {
        super(pPlugin);
    }

    /**
     * Keeps the module when its init returns true.
     *
     * @return whether it was kept
     */
    public boolean register(M pModel) {
        boolean tInit;
        try {
            tInit = pModel.init();
        } catch (Throwable exp) {
            Log.severe("初始化" + getAPIName() + "模块 " + pModel.getName() + " 时发生了错误", exp);
            tInit = false;
        }
        if (!tInit) {
            Log.developInfo(getAPIName() + "模块 " + pModel.getName() + " 未载入");
            return false;
        }
        this.mModels.add(pModel);
        Log.info("已载入" + getAPIName() + "模块 " + pModel.getName() + " (" + pModel.getDescription() + ")");
        return true;
    }

    /**
     * A copy of the kept modules, in registration order.
     */
    public ArrayList<M> getAllModels() {
        return new ArrayList<>(this.mModels);
    }

    /**
     * The name of the API, for the log.
     */
    public abstract String getAPIName();
}
