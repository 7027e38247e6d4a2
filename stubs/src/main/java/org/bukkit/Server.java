// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
    ConsoleCommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    /** The online player of that name, ignoring case; null when none. */
    Player getPlayer(String pName);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    boolean isPrimaryThread();

    /** The world of that name, ignoring case; null when none. */
    World getWorld(String pName);

    List<World> getWorlds();

    boolean dispatchCommand(CommandSender pSender, String pCommandLine);

    PluginCommand getPluginCommand(String pName);

    Logger getLogger();
}
