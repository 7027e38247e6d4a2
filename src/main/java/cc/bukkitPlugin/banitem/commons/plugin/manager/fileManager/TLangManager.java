/*
 * Holds the lang file's message texts. addDefaults puts in the keys the command base uses, and
 * reloadModles flattens the loaded config into the map that C answers from. Until reloadModles
 * first runs, the map is empty and C returns each key unchanged.
 */
package cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager;

import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;

import java.util.HashMap;

/**
 * The lang file: message texts by key.
 */
public class TLangManager<T extends ABukkitPlugin<T>> extends AFileManager<T> {

    /** The texts C answers from, rebuilt by reloadModles */
    private volatile HashMap<String, String> mLangs = new HashMap<>();

    /**
     * pFileName may include sub-folders under the data folder.
     */
    public TLangManager(T pPlugin, String pFileName, String pVersion) {
        super(pPlugin, pFileName, pVersion);
    }

    /**
     * Adds the library's own message keys.
     */
    @Override
    protected void addDefaults() {
        // The version key is added first, through the parent.
        super.addDefaults();
        this.mConfig.addDefault("MsgErrorHappendWhenReloadConfig", "§c重载配置文件时发生了错误");
        this.mConfig.addDefault("MsgConfigReloaded", "配置文件已重载");
        this.mConfig.addDefault("MsgErrorHappendWhenReloadLang", "§c重载语言文件时发生了错误");
        this.mConfig.addDefault("MsgLangReloaded", "语言文件已重载");
        this.mConfig.addDefault("MsgPluginReloaded", "插件已重载");
        this.mConfig.addDefault("HelpReloadPlugin", "重载插件的全部配置");
        this.mConfig.addDefault("HelpReloadConfig", "重载插件的主配置文件");
        this.mConfig.addDefault("HelpReloadLang", "重载插件的语言文件");
        // The placeholders %permission%, %count% and %command% are replaced by TACommandBase and
        // TCommandReload.
        this.mConfig.addDefault("MsgNoPermission", "§c你没有权限这么做(%permission%)");
        this.mConfig.addDefault("MsgConsoleNotAllow", "§c控制台不能执行此命令");
        this.mConfig.addDefault("MsgErrorArgsNumber", "§c命令参数数量不正确(%count%个),请查看命令帮助");
        this.mConfig.addDefault("MsgUnknowCommand", "§c未知的命令参数 %command%");
    }

    /**
     * Makes C answer from the file as it is now.
     */
    public void reloadModles() {
        // A fresh map is built and then swapped in whole, so callers of C through the volatile
        // field see either the old map or the finished new one, never a partly filled map.
        HashMap<String, String> tLangs = new HashMap<>();
        // Deep keys are dotted paths such as "a.b". Sections are skipped, so only leaf values
        // become texts; the version key is included too.
        for (String sKey : this.mConfig.getKeys(true)) {
            Object tValue = this.mConfig.get(sKey);
            if (tValue != null && !(tValue instanceof CommentedSection)) {
                // Values that are not strings become text, so a number 5 is stored as "5".
                tLangs.put(sKey, String.valueOf(tValue));
            }
        }
        this.mLangs = tLangs;
    }

    /**
     * The text of pKey, pKey itself when missing.
     */
    @Override
    public String C(String pKey) {
        String tText = this.mLangs.get(pKey);
        return tText == null ? pKey : tText;
    }
}
