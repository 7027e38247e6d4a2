package cc.bukkitPlugin.banitem.commons.plugin.command;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TLangManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Base of a sub-command of the plugin's main command ("/banitem &lt;label&gt; args...").
 * Permissions are "&lt;PluginName&gt;.&lt;label&gt;[.&lt;sub&gt;]".
 */
public abstract class TACommandBase<T extends ABukkitPlugin<T>, E extends ICommandExc<T>> {

    protected final E mExector;
    protected final T mPlugin;
    /** The plugin's name, e.g. BanItem */
    protected final String mPluginName;
    /** "/" + the main command's label, e.g. /banitem */
    protected final String mMainCmdLabel;
    /** This sub-command's label */
    protected final String mLabel;
    /** How many leading plain arguments getTabSubCmd completes from mSubCmd */
    protected final int mTabArgCount;
    /** The words getTabSubCmd offers */
    protected final ArrayList<String> mSubCmd = new ArrayList<>();
    /** The permission node hasCmdPermission checked last */
    protected String mLastConstructPermisson = null;

    /**
     * Label from the class name less "Command", lower-cased (CommandShow gives show); no
     * completion of plain arguments.
     */
    public TACommandBase(E pExector) {
        this(pExector, 0);
    }

    public TACommandBase(E pExector, int pTabArgCount) {
        this(pExector, pTabArgCount, null);
    }

    /**
     * @param pLabel
     *            the label, null for the one from the class name
     */
    public TACommandBase(E pExector, int pTabArgCount, String pLabel) {
        this.mExector = pExector;
        this.mPlugin = pExector.getPlugin();
        this.mPluginName = this.mPlugin.getName();
        this.mMainCmdLabel = "/" + pExector.getCommandLabel();
        this.mTabArgCount = pTabArgCount;
        this.mLabel = pLabel != null ? pLabel : this.getClass().getSimpleName().replace("Command", "").toLowerCase();
    }

    public String getLabel() {
        return this.mLabel;
    }

    /**
     * Runs the sub-command; pArgs are the words after the label.
     */
    public abstract boolean execute(CommandSender pSender, String pLabel, String[] pArgs);

    /**
     * The help lines the sender may see.
     */
    public abstract ArrayList<String> getHelp(CommandSender pSender, String pLabel);

    /**
     * The completions of the last word: while there are at most as many words as given to the
     * constructor, the mSubCmd entries starting with it (case ignored), else none.
     */
    public ArrayList<String> getTabSubCmd(CommandSender pSender, String pLabel, String[] pArgs) {
        ArrayList<String> tTabs = new ArrayList<>();
        if (pArgs.length > this.mTabArgCount) {
            return tTabs;
        }
        String tLast = pArgs.length == 0 ? "" : pArgs[pArgs.length - 1].toLowerCase();
        for (String sSub : this.mSubCmd) {
            if (sSub.toLowerCase().startsWith(tLast)) {
                tTabs.add(sSub);
            }
        }
        return tTabs;
    }

    /**
     * Checks "&lt;PluginName&gt;.&lt;label&gt;".
     */
    public boolean hasCmdPermission(CommandSender pSender) {
        this.mLastConstructPermisson = this.mPluginName + "." + this.mLabel;
        return pSender.hasPermission(this.mLastConstructPermisson);
    }

    /**
     * Checks "&lt;PluginName&gt;.&lt;label&gt;.&lt;sub&gt;".
     */
    public boolean hasCmdPermission(CommandSender pSender, String pSub) {
        this.mLastConstructPermisson = this.mPluginName + "." + this.mLabel + "." + pSub;
        return pSender.hasPermission(this.mLastConstructPermisson);
    }

    public boolean noPermission(CommandSender pSender, String pPermission) {
        return send(pSender, C("MsgNoPermission").replace("%permission%", String.valueOf(pPermission)));
    }

    public boolean consoleNotAllow(CommandSender pSender) {
        return send(pSender, C("MsgConsoleNotAllow"));
    }

    public boolean errorArgsNumber(CommandSender pSender, int pCount) {
        return send(pSender, C("MsgErrorArgsNumber").replace("%count%", String.valueOf(pCount)));
    }

    public boolean send(CommandSender pSender, String pMsg) {
        Log.send(pSender, pMsg);
        return true;
    }

    public boolean send(CommandSender pSender, List<String> pMsgs) {
        for (String sMsg : pMsgs) {
            Log.send(pSender, sMsg);
        }
        return true;
    }

    /**
     * Sends this sub-command's help.
     */
    public boolean help(CommandSender pSender, String pLabel) {
        return send(pSender, getHelp(pSender, pLabel));
    }

    /**
     * The lang text of pKey, pKey itself when missing.
     */
    public String C(String pKey) {
        TLangManager<T> tLang = this.mPlugin.getLangManager();
        return tLang == null ? pKey : tLang.C(pKey);
    }
}
