/*
 * Manages the lang.yml message file. reloadConfig runs the parent reload and stops with a warning
 * if it fails. Otherwise it updates the file, adds defaults, reloads the models, logs the reload
 * and saves. addDefaults adds this plugin's message keys after the parent's defaults. C() lookups
 * elsewhere read these keys.
 */
package cc.bukkitPlugin.banitem.manager;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.TLangManager;

import org.bukkit.command.CommandSender;

public class LangManager extends TLangManager<BanItem>
{
    
    public LangManager(BanItem pPlugin)
    {
        super(pPlugin, "lang.yml", "1.0");
    }
    
    @Override
    public boolean reloadConfig(CommandSender pSender)
    {
        if (!super.reloadConfig(pSender))
        {
            Log.warn(pSender, C("MsgErrorHappendWhenReloadLang"));
            return false;
        }
        checkUpdate();
        addDefaults();
        
        reloadModles();
        
        Log.info(pSender, C("MsgLangReloaded"));
        // Saving with a null sender writes back any default messages added above, and the save
        // result becomes the result of the reload.
        return saveConfig(null);
    }

    @Override
    protected void addDefaults()
    {
        super.addDefaults();
        
        mConfig.addDefault("MsgThisItemIsBaned", "§c该物品已被封禁");
        mConfig.addDefault("MsgThisItemIsBanedUseFlag", "§c该物品已被限制使用权限");
        mConfig.addDefault("MsgThisBlockIsBaned", "§c该方块已被封禁,禁止交互");
        mConfig.addDefault("MsgYouShouldHoldItemInHand", "§c你的手上应该拿着东西");
        mConfig.addDefault("MsgAlreadyAddItemToBanList", "已经添加物品%item%到封禁列表");
    }
}
