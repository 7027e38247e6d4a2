package cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager;

import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

/**
 * The main config file config.yml, shared by the registered config models.
 */
public class TConfigManager<T extends ABukkitPlugin<T>> extends AFileManager<T> {

    public static final String FILE_NAME = "config.yml";

    protected final ArrayList<IConfigModel> mConfigModels = new ArrayList<>();

    public TConfigManager(T pPlugin, String pVersion) {
        super(pPlugin, FILE_NAME, pVersion);
    }

    /**
     * Adds a model, once; it is reloaded by reloadModles.
     */
    public void registerConfigModel(IConfigModel pModel) {
        if (!this.mConfigModels.contains(pModel)) {
            this.mConfigModels.add(pModel);
        }
    }

    /**
     * Lets every model add its defaults, then read its settings, in registration order.
     */
    public void reloadModles(CommandSender pSender) {
        ArrayList<IConfigModel> tModels = new ArrayList<>(this.mConfigModels);
        for (IConfigModel sModel : tModels) {
            sModel.addDefaults(this.mConfig);
        }
        for (IConfigModel sModel : tModels) {
            sModel.setConfig(pSender, this.mConfig);
        }
    }
}
