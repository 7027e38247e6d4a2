package cc.bukkitPlugin.banitem.commons.plugin;

import org.bukkit.command.CommandSender;

/**
 * A module reloaded by ABukkitPlugin.reloadPlugin.
 */
public interface INeedReload {

    /**
     * @param pSender
     *            who asked for the reload and gets its messages, null for the console
     * @return whether the reload succeeded
     */
    boolean reloadConfig(CommandSender pSender);
}
