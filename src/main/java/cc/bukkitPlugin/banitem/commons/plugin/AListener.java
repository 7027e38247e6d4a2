package cc.bukkitPlugin.banitem.commons.plugin;

import org.bukkit.event.Listener;

/**
 * A listener that registers its event handlers with the server when constructed.
 */
public abstract class AListener<T extends ABukkitPlugin<T>> implements Listener {

    protected T mPlugin;

    public AListener(T pPlugin) {
        this.mPlugin = pPlugin;
        pPlugin.getServer().getPluginManager().registerEvents(this, pPlugin);
    }
}
