/*
 * Loads the plugin's main settings and copies them into shared static fields and this manager's
 * own fields. reloadConfig calls the parent reload and stops with an error message if that fails.
 * Otherwise it runs checkUpdate and addDefaults, then reads each key using the value held before
 * the reload as its fallback. It then rebuilds the set of blocks that are not set to air and
 * reloads the registered models. Finally it saves the file and returns the result of that save.
 */
package cc.bukkitPlugin.banitem.manager;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.datanode.BanData;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TConfigManager;

import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class ConfigManager extends TConfigManager<BanItem>
{

    /**
     * Starts true, the same as the registered default. Each reload falls back to the previous
     * value when the key cannot be read.
     */
    private boolean mDefaultConfiscateOption = true;
    
    /**
     * Filled only by loadBlockMaterials, which clears it first, so blocks removed from the config
     * do not stay in the set.
     */
    public final HashSet<Material> mNoAirBlocks = new HashSet<>();

    public ConfigManager(BanItem pPlugin)
    {
        super(pPlugin, "2.0");
    }
    
    @Override
    public void addDefaults()
    {
        super.addDefaults();
        
        // The default comes from BanData's current static value, which reloadConfig overwrites
        // from this same key.
        mConfig.addDefault("BanItem.DefaultReason", BanData.mDefaultReason, "新增禁用物品时,默认的禁用理由");
        mConfig.addDefault("BanItem.DefaultConfiscateOption", true, "新增禁用物品时,没收选项的默认值");
        mConfig.addDefaultComments("BanItem", "BanItem插件主配置");

        // Stored as material names. Entries may be names or numeric ids, because
        // loadBlockMaterials resolves them with ItemManager.getMaterial.
        mConfig.addDefault("BanItem.BlocksNotSetToAir", Arrays.asList(Material.BEDROCK.name()), 
                              "在进行方块检查时,不没收的地上方块,不支持子id",
                              "例如,ban了基岩,并且设置了没收",
                              "但是这样会导致在玩家右键基岩时,基岩方块会直接消失",
                              "所以只要把基岩方块的名字或者数字id添加到此处即可");
        
        mConfig.addDefaultComments("Permission", "权限节点配置");
        
        mConfig.addDefaultComments("Color", "聊天窗口输出字体颜色设置", "此配置可以活用,其实这就是消息的前缀");
        mConfig.addDefault("Color.Link", CFG.link_color, "带功能的文字颜色");
        mConfig.addDefault("Color.Help", CFG.help_color, "命令帮助字体颜色");
        mConfig.addDefault("Color.Command", CFG.cmd_color, "命令类字体颜色");
        mConfig.addDefault("Color.CfgWord", CFG.cfg_color, "配置类字体颜色");
        
    }

    @Override
    public boolean reloadConfig(CommandSender pSender)
    {
        
        // On failure nothing below runs, so CFG, BanData and the block set keep their values from
        // the last successful reload.
        if (!super.reloadConfig(pSender))
        {
            Log.severe(pSender, C("MsgErrorHappendWhenReloadConfig"));
            return false;
        }
        checkUpdate();
        // Defaults are added after the file is read, so keys missing from the file get values and
        // comments before they are read and saved.
        addDefaults();
        
        mDefaultConfiscateOption = mConfig.getBoolean("BanItem.DefaultConfiscateOption", mDefaultConfiscateOption);
        
        CFG.link_color = mConfig.getString("Color.Link", CFG.link_color);
        CFG.help_color = mConfig.getString("Color.Help", CFG.help_color);
        CFG.cmd_color = mConfig.getString("Color.Command", CFG.cmd_color);
        CFG.cfg_color = mConfig.getString("Color.CfgWord", CFG.cfg_color);
        
        BanData.mDefaultReason = mConfig.getString("BanItem.DefaultReason", BanData.mDefaultReason);
        // Reads the same key as mDefaultConfiscateOption but keeps the result in BanData with
        // BanData's own fallback, so the two can differ only when the key cannot be read.
        BanData.mDefaultConfiscate = mConfig.getBoolean("BanItem.DefaultConfiscateOption", 
                                                        BanData.mDefaultConfiscate);
        
        loadBlockMaterials(pSender);

        // Runs after this manager's own values are set, so models reloaded here see the new CFG
        // and BanData settings.
        reloadModles(pSender);
        
        Log.info(pSender, C("MsgConfigReloaded"));
        
        // Saving with a null sender writes back any defaults added above, and the save result
        // becomes the result of the reload.
        return saveConfig(null);
    }

    /**
     * Each string goes through ItemManager.getMaterial. Unknown names and non-blocks are warned
     * and skipped, and a sub-id form such as NAME:1 is neither a material name nor an integer, so
     * it is skipped as unknown.
     */
    private void loadBlockMaterials(CommandSender pSender)
    {
        mNoAirBlocks.clear();
        
        for (String sStr : mConfig.getStringList("BanItem.BlocksNotSetToAir"))
        {
            Material tMate = ItemManager.getMaterial(sStr);
            if (tMate == null)
            {
                Log.warn("配置项 BanItem.BlocksNotSetToAir 中配置的 " + sStr + " 物品不存在");
                continue;
            }
            if (!tMate.isBlock())
            {
                Log.warn("配置项 BanItem.BlocksNotSetToAir 中配置的 " + sStr + " 不是方块");
                continue;
            }
            mNoAirBlocks.add(tMate);
        }
    }

    /**
     * The value read at the most recent reload, or true before any reload.
     */
    public boolean getDefaultConfiscateOption()
    {
        return mDefaultConfiscateOption;
    }
    
}
