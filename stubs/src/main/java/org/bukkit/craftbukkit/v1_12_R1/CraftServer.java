// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;

/**
 * The server: worlds, players, commands, events, scheduler and the one output everything is
 * printed to. The thread that creates it is the main thread.
 */
public class CraftServer implements Server
{
    private final PrintStream mOut;
    private List<String> mCapture;
    private final Thread mPrimaryThread = Thread.currentThread();
    /** By lower-case name. */
    private final Map<String, CraftWorld> mWorlds = new LinkedHashMap<>();
    /** Every player the console named, by lower-case name; online or not. */
    private final Map<String, CraftPlayer> mPlayers = new LinkedHashMap<>();
    /** By lower-case name and alias. */
    private final Map<String, PluginCommand> mCommands = new LinkedHashMap<>();
    private final SimplePluginManager mPluginManager = new SimplePluginManager(this::printError);
    private final CraftScheduler mScheduler = new CraftScheduler(this::printError);
    private final ConsoleCommandSender mConsole = new ConsoleSender();
    private final Logger mLogger = createLogger(null);

    public CraftServer(PrintStream pOut)
    {
        mOut = pOut;
        createWorld("world");
    }

    //region ****stand-in: output****
    /** Prints one line (and keeps it for the console line running now). */
    public synchronized void print(String pLine)
    {
        mOut.println(pLine);
        mOut.flush();
        if (mCapture != null) mCapture.add(pLine);
    }

    /** Starts keeping printed lines (null stops) and returns those kept so far. */
    public synchronized List<String> setCapture(List<String> pCapture)
    {
        List<String> tOld = mCapture;
        mCapture = pCapture;
        return tOld == null ? null : new ArrayList<>(tOld);
    }

    /** Prints "[error] message" and the stack trace. */
    public void printError(String pMessage, Throwable pExp)
    {
        StringWriter tTrace = new StringWriter();
        if (pExp != null) pExp.printStackTrace(new PrintWriter(tTrace));
        synchronized (this)
        {
            print("[error] " + pMessage);
            for (String sLine : tTrace.toString().split("\\r?\\n"))
            {
                if (!sLine.isEmpty()) print(sLine);
            }
        }
    }

    /** A logger printing "[LEVEL] [pName] message" (without the name part when null). */
    public Logger createLogger(final String pName)
    {
        Logger tLogger = Logger.getAnonymousLogger();
        tLogger.setUseParentHandlers(false);
        tLogger.addHandler(new Handler()
        {
            private final SimpleFormatter mFormat = new SimpleFormatter();

            @Override
            public void publish(LogRecord pRecord)
            {
                print("[" + pRecord.getLevel() + "] " + (pName == null ? "" : "[" + pName + "] ") + mFormat.formatMessage(pRecord));
                if (pRecord.getThrown() != null) print(pRecord.getThrown().toString());
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        });
        return tLogger;
    }
    //endregion

    //region ****stand-in: worlds, players, commands****
    public CraftWorld createWorld(String pName)
    {
        synchronized (mWorlds)
        {
            return mWorlds.computeIfAbsent(pName.toLowerCase(), k -> new CraftWorld(pName));
        }
    }

    /** The player of that name, made (offline, in the first world) when new. */
    public CraftPlayer getOrCreatePlayer(String pName)
    {
        synchronized (mPlayers)
        {
            return mPlayers.computeIfAbsent(pName.toLowerCase(), k -> new CraftPlayer(this, pName, getWorlds().get(0)));
        }
    }

    public void registerCommand(PluginCommand pCommand)
    {
        // Unlike Bukkit's command map, no plugin-name-prefixed fallback label is registered.
        mCommands.put(pCommand.getName().toLowerCase(), pCommand);
        for (String sAlias : pCommand.getAliases())
        {
            mCommands.putIfAbsent(sAlias.toLowerCase(), pCommand);
        }
    }

    /** Command names and aliases, lower case. */
    public java.util.Set<String> getCommandLabels()
    {
        return mCommands.keySet();
    }
    //endregion

    @Override
    public ConsoleCommandSender getConsoleSender()
    {
        return mConsole;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers()
    {
        List<Player> tOnline = new ArrayList<>();
        synchronized (mPlayers)
        {
            for (CraftPlayer sPlayer : mPlayers.values())
            {
                if (sPlayer.isOnline()) tOnline.add(sPlayer);
            }
        }
        return Collections.unmodifiableList(tOnline);
    }

    @Override
    public Player getPlayer(String pName)
    {
        CraftPlayer tPlayer;
        synchronized (mPlayers)
        {
            // Only exact names match here; Bukkit's getPlayer falls back to the closest online
            // name that starts with the given text.
            tPlayer = mPlayers.get(pName.toLowerCase());
        }
        return tPlayer != null && tPlayer.isOnline() ? tPlayer : null;
    }

    @Override
    public PluginManager getPluginManager()
    {
        return mPluginManager;
    }

    @Override
    public CraftScheduler getScheduler()
    {
        return mScheduler;
    }

    @Override
    public boolean isPrimaryThread()
    {
        return Thread.currentThread() == mPrimaryThread;
    }

    @Override
    public CraftWorld getWorld(String pName)
    {
        synchronized (mWorlds)
        {
            return mWorlds.get(pName.toLowerCase());
        }
    }

    @Override
    public List<World> getWorlds()
    {
        synchronized (mWorlds)
        {
            return new ArrayList<World>(mWorlds.values());
        }
    }

    /**
     * "tellraw <player> <json>" prints "[<player>] tellraw <json>"; other lines go to the plug-in
     * command of their first word.
     */
    @Override
    public boolean dispatchCommand(CommandSender pSender, String pCommandLine)
    {
        String tLine = pCommandLine.startsWith("/") ? pCommandLine.substring(1) : pCommandLine;
        String[] tParts = tLine.split(" ");
        if (tParts[0].equalsIgnoreCase("tellraw") && tParts.length > 2)
        {
            print("[" + tParts[1] + "] tellraw " + tLine.split(" ", 3)[2]);
            return true;
        }
        PluginCommand tCommand = getPluginCommand(tParts[0]);
        if (tCommand == null)
        {
            pSender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        tCommand.execute(pSender, tParts[0], Arrays.copyOfRange(tParts, 1, tParts.length));
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String pName)
    {
        return mCommands.get(pName.toLowerCase());
    }

    @Override
    public Logger getLogger()
    {
        return mLogger;
    }

    private class ConsoleSender implements ConsoleCommandSender
    {
        @Override
        public void sendMessage(String pMessage)
        {
            print("[console] " + pMessage);
        }

        @Override
        public void sendMessage(String[] pMessages)
        {
            for (String sMessage : pMessages)
            {
                sendMessage(sMessage);
            }
        }

        @Override
        public String getName()
        {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String pNode)
        {
            // Every node is granted here; in Bukkit the operator console is still denied nodes
            // whose permission default is false.
            return true;
        }

        @Override
        public boolean isOp()
        {
            return true;
        }
    }
}
