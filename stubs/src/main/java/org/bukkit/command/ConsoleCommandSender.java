// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender
{
}
