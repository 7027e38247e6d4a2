// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

import java.util.List;

public abstract class Command
{
    private final String mName;
    private String mLabel;

    protected Command(String pName)
    {
        mName = pName;
        mLabel = pName;
    }

    public String getName()
    {
        return mName;
    }

    public String getLabel()
    {
        return mLabel;
    }

    public abstract boolean execute(CommandSender pSender, String pLabel, String[] pArgs);

    /**
     * Abstract here; Bukkit's default completes matching online player names.
     */
    public abstract List<String> tabComplete(CommandSender pSender, String pAlias, String[] pArgs);
}
