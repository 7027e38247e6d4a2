package cc.bukkitPlugin.banitem.commons.plugin;

/**
 * A module shut down when the plugin is disabled.
 */
public interface INeedClose {

    void disable();
}
