// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

public interface CommandExecutor
{
    boolean onCommand(CommandSender pSender, Command pCommand, String pLabel, String[] pArgs);
}
