package cc.bukkitPlugin.banitem.commons.plugin;

/**
 * What the plugin is busy with; see ABukkitPlugin.mStatusStack.
 */
public enum Status {
    /** A whole-plugin reload (reloadPlugin) is running */
    Reload_Plugin
}
