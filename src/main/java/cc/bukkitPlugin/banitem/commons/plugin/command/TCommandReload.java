/*
 * Handles the "reload" sub-command, which reloads the whole plugin, the config file or the lang
 * file. The constructor fills mSubCmd with the three targets, which serve completion, the
 * any-target permission check and help. execute validates the target before it checks that
 * target's node, so noPermission can report the exact node just built.
 */
package cc.bukkitPlugin.banitem.commons.plugin.command;

import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * "reload [plugin|config|lang]": the whole plugin (default), the config or the lang file; each
 * target needs "&lt;PluginName&gt;.reload.&lt;target&gt;".
 */
public class TCommandReload<T extends ABukkitPlugin<T>, E extends ICommandExc<T>> extends TACommandBase<T, E> {

    /**
     * A completion count of 1 means only the first word after "reload" is completed from the three
     * targets.
     */
    public TCommandReload(E pExector) {
        super(pExector, 1, "reload");
        this.mSubCmd.add("plugin");
        this.mSubCmd.add("config");
        this.mSubCmd.add("lang");
    }

    /**
     * Reload is usable with any one of its target nodes, which is what completion asks.
     */
    @Override
    public boolean hasCmdPermission(CommandSender pSender) {
        // Each call to the two-argument check overwrites mLastConstructPermisson, so afterwards it
        // holds the last node tried, not necessarily the one granted.
        for (String sTarget : this.mSubCmd) {
            if (hasCmdPermission(pSender, sTarget)) return true;
        }
        return false;
    }

    @Override
    public boolean execute(CommandSender pSender, String pLabel, String[] pArgs) {
        // Two or more words are rejected with their count; for example, "reload config lang"
        // reports 2.
        if (pArgs.length > 1) {
            return errorArgsNumber(pSender, pArgs.length);
        }
        // Lower-casing lets "Config" match; with no word the default target is plugin.
        String tTarget = pArgs.length == 0 ? "plugin" : pArgs[0].toLowerCase();
        if (!tTarget.equals("plugin") && !tTarget.equals("config") && !tTarget.equals("lang")) {
            // This branch runs only with exactly one word, so pArgs[0] exists and is echoed as
            // typed.
            return send(pSender, C("MsgUnknowCommand").replace("%command%", pArgs[0]));
        }
        if (!hasCmdPermission(pSender, tTarget)) {
            return noPermission(pSender, this.mLastConstructPermisson);
        }
        // Only the plugin target sends a confirmation here; the config and lang branches send
        // nothing themselves.
        if (tTarget.equals("plugin")) {
            this.mPlugin.reloadPlugin(pSender);
            return send(pSender, C("MsgPluginReloaded"));
        }
        if (tTarget.equals("config")) {
            this.mPlugin.getConfigManager().reloadConfig(pSender);
            return true;
        }
        // Lang is the only target left at this point.
        this.mPlugin.getLangManager().reloadConfig(pSender);
        return true;
    }

    @Override
    public ArrayList<String> getHelp(CommandSender pSender, String pLabel) {
        ArrayList<String> tHelps = new ArrayList<>();
        // Each permitted target adds a usage line and a description line; a sender with none of
        // the nodes gets an empty list. Plugin is shown in brackets because it is the default.
        String tUsagePrefix = ChatColor.AQUA + this.mMainCmdLabel + " reload ";
        if (hasCmdPermission(pSender, "plugin")) {
            tHelps.add(tUsagePrefix + "[plugin]");
            tHelps.add(ChatColor.DARK_GREEN + C("HelpReloadPlugin"));
        }
        if (hasCmdPermission(pSender, "config")) {
            tHelps.add(tUsagePrefix + "config");
            tHelps.add(ChatColor.DARK_GREEN + C("HelpReloadConfig"));
        }
        if (hasCmdPermission(pSender, "lang")) {
            tHelps.add(tUsagePrefix + "lang");
            tHelps.add(ChatColor.DARK_GREEN + C("HelpReloadLang"));
        }
        return tHelps;
    }
}
