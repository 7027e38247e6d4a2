package cc.bukkitPlugin.banitem.commons.plugin.manager.apiManager;

import org.bukkit.plugin.Plugin;

/**
 * A module of an AAPIRegisterManager.
 */
public interface IModel {

    /**
     * @return whether the module can work here (e.g. the mod it serves is present)
     */
    boolean init();

    String getName();

    String getDescription();

    Plugin getPlugin();
}
