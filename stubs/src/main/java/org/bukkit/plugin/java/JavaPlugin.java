// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of a plug-in's main class. The server makes it with the no-argument constructor, then calls
 * init, onLoad and onEnable.
 */
public class JavaPlugin implements Plugin
{
    private Server mServer;
    private PluginDescriptionFile mDescription;
    private File mDataFolder;
    private Logger mLogger;
    private boolean mEnabled = false;

    public JavaPlugin()
    {
    }

    /** Stand-in: the server hands the plug-in what it owns before onLoad. */
    public final void init(Server pServer, PluginDescriptionFile pDescription, File pDataFolder, Logger pLogger)
    {
        mServer = pServer;
        mDescription = pDescription;
        mDataFolder = pDataFolder;
        mLogger = pLogger;
    }

    /** Stand-in: set by the server around onEnable and onDisable. */
    public final void setEnabled(boolean pEnabled)
    {
        mEnabled = pEnabled;
    }

    @Override
    public String getName()
    {
        return mDescription.getName();
    }

    @Override
    public File getDataFolder()
    {
        return mDataFolder;
    }

    @Override
    public Logger getLogger()
    {
        return mLogger;
    }

    @Override
    public Server getServer()
    {
        return mServer;
    }

    @Override
    public PluginDescriptionFile getDescription()
    {
        return mDescription;
    }

    @Override
    public boolean isEnabled()
    {
        return mEnabled;
    }

    /** The command of that name from this plug-in's plugin.yml; null when it has none. */
    public PluginCommand getCommand(String pName)
    {
        PluginCommand tCommand = mServer.getPluginCommand(pName);
        return tCommand != null && tCommand.getPlugin() == this ? tCommand : null;
    }

    @Override
    public void onLoad()
    {
    }

    @Override
    public void onEnable()
    {
    }

    @Override
    public void onDisable()
    {
    }
}
