/*
 * Plugin entry point that assembles the plugin when the server enables it. onEnable builds and
 * registers the managers in a fixed sequence: language, config, permissions, item check, item
 * manager and the shared inventory-gettor manager. It then creates the player, block and chunk
 * listeners and the command executor, and finishes with reloadPlugin(null). The language and
 * config managers are passed both to their setters and to registerManager, so they are reachable
 * through the getters as well as the registered list.
 */
package cc.bukkitPlugin.banitem;

import cc.bukkitPlugin.banitem.api.invGettor.InvGettorManager;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.command.CommandExc;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;
import cc.bukkitPlugin.banitem.listener.BlockListener;
import cc.bukkitPlugin.banitem.listener.ChunkListener;
import cc.bukkitPlugin.banitem.listener.PlayerListener;
import cc.bukkitPlugin.banitem.manager.ConfigManager;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.manager.LangManager;
import cc.bukkitPlugin.banitem.manager.PermissionMan;

public class BanItem extends ABukkitPlugin<BanItem>
{
    private PlayerListener mPL;
    private BlockListener mBL;
    private CommandExc mCmdExc;
    
    @Override
    public void onEnable()
    {
        setLangManager(new LangManager(this));
        registerManager(getLangManager());
        
        setConfigManager(new ConfigManager(this));
        registerManager(getConfigManager());
        
        registerManager(new PermissionMan(this));
        
        registerManager(new ItemCheck(this));
        
        registerManager(new ItemManager(this));
        
        registerManager(InvGettorManager.getInstance());
        
        this.mPL = new PlayerListener(this);
        this.mBL = new BlockListener(this);
        // The ChunkListener is created but not kept in any field, unlike the player and block
        // listeners.
        new ChunkListener(this);
        
        this.mCmdExc = new CommandExc(this);
        
        // The reload runs last, after every manager, listener and the command executor exists, so
        // it can reach all of them.
        reloadPlugin(null);
    }
    
    public CommandExc getCommandExc()
    {
        return mCmdExc;
    }
    
    @Override
    public ConfigManager getConfigManager()
    {
        // The cast holds because onEnable passes a ConfigManager to setConfigManager.
        return (ConfigManager) super.getConfigManager();
    }
    
    /**
     * Looks up the running plugin instance through the base class, keyed by this class.
     */
    public static BanItem getInstance()
    {
        return getInstance(BanItem.class);
    }
}
