// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter
{
    List<String> onTabComplete(CommandSender pSender, Command pCommand, String pAlias, String[] pArgs);
}
