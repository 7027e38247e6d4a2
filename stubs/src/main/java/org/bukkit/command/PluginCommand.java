// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * A command of a plug-in (from its plugin.yml), run by its executor.
 */
public class PluginCommand extends Command
{
    private final Plugin mOwner;
    private final List<String> mAliases;
    private CommandExecutor mExecutor;
    private TabCompleter mCompleter;

    public PluginCommand(String pName, List<String> pAliases, Plugin pOwner)
    {
        super(pName);
        mAliases = new ArrayList<>(pAliases);
        mOwner = pOwner;
    }

    public Plugin getPlugin()
    {
        return mOwner;
    }

    public List<String> getAliases()
    {
        return mAliases;
    }

    public void setExecutor(CommandExecutor pExecutor)
    {
        mExecutor = pExecutor;
    }

    public CommandExecutor getExecutor()
    {
        return mExecutor;
    }

    public void setTabCompleter(TabCompleter pCompleter)
    {
        mCompleter = pCompleter;
    }

    public TabCompleter getTabCompleter()
    {
        return mCompleter;
    }

    @Override
    public boolean execute(CommandSender pSender, String pLabel, String[] pArgs)
    {
        return mExecutor != null && mExecutor.onCommand(pSender, this, pLabel, pArgs);
    }

    /** The tab completer's answer (or the executor's, when it completes too); empty without one. */
    @Override
    public List<String> tabComplete(CommandSender pSender, String pAlias, String[] pArgs)
    {
        TabCompleter tCompleter = mCompleter != null ? mCompleter : mExecutor instanceof TabCompleter ? (TabCompleter)mExecutor : null;
        List<String> tResult = tCompleter == null ? null : tCompleter.onTabComplete(pSender, this, pAlias, pArgs);
        return tResult == null ? new ArrayList<String>() : tResult;
    }
}
