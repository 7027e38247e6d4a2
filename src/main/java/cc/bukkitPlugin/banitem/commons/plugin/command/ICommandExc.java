package cc.bukkitPlugin.banitem.commons.plugin.command;

import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;

/**
 * What TACommandBase needs from the executor of the plugin's main command.
 */
public interface ICommandExc<T extends ABukkitPlugin<T>> {

    /**
     * The plugin the commands belong to.
     */
    T getPlugin();

    /**
     * The main command's label without '/', e.g. "banitem".
     */
    String getCommandLabel();
}
