// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server.
 */
public final class Bukkit
{
    private static volatile Server mServer;

    private Bukkit()
    {
    }

    public static Server getServer()
    {
        return mServer;
    }

    /** Replaces any earlier server (tests start several servers one after another). */
    public static void setServer(Server pServer)
    {
        // Bukkit's own setServer throws when a server is already set; this stub overwrites it.
        mServer = pServer;
    }

    public static ConsoleCommandSender getConsoleSender()
    {
        return mServer.getConsoleSender();
    }

    public static Collection<? extends Player> getOnlinePlayers()
    {
        return mServer.getOnlinePlayers();
    }

    public static Player getPlayer(String pName)
    {
        return mServer.getPlayer(pName);
    }

    public static PluginManager getPluginManager()
    {
        return mServer.getPluginManager();
    }

    public static BukkitScheduler getScheduler()
    {
        return mServer.getScheduler();
    }

    public static boolean isPrimaryThread()
    {
        return mServer.isPrimaryThread();
    }

    public static World getWorld(String pName)
    {
        return mServer.getWorld(pName);
    }

    public static List<World> getWorlds()
    {
        return mServer.getWorlds();
    }

    public static boolean dispatchCommand(CommandSender pSender, String pCommandLine)
    {
        return mServer.dispatchCommand(pSender, pCommandLine);
    }

    public static Logger getLogger()
    {
        return mServer.getLogger();
    }
}
