package cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager;

import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;

import org.bukkit.command.CommandSender;

/**
 * A module whose settings live in the main config file (see TConfigManager.reloadModles).
 */
public interface IConfigModel {

    /**
     * Adds the module's default values and comments.
     */
    void addDefaults(CommentedYamlConfig pConfig);

    /**
     * Reads the module's settings.
     */
    void setConfig(CommandSender pSender, CommentedYamlConfig pConfig);
}
