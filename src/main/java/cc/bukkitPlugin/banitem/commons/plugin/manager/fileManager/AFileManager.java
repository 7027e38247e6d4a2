package cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.ABukkitPlugin;
import cc.bukkitPlugin.banitem.commons.plugin.INeedReload;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;

import java.io.File;

import org.bukkit.command.CommandSender;

/**
 * A manager of one commented YAML file under the plugin's data folder, with a "version" key.
 */
public abstract class AFileManager<T extends ABukkitPlugin<T>> extends AManager<T> implements INeedReload {

    public static final String SEC_VERSION = "version";

    /** The file name, relative to the data folder (may hold sub-folders) */
    protected final String mFileName;
    /** The file version of this code */
    protected final String mVersion;
    protected CommentedYamlConfig mConfig = new CommentedYamlConfig();

    public AFileManager(T pPlugin, String pFileName, String pVersion) {
        super(pPlugin);
        this.mFileName = pFileName;
        this.mVersion = pVersion;
    }

    public File getFile() {
        return new File(this.mPlugin.getDataFolder(), this.mFileName);
    }

    public CommentedYamlConfig getConfig() {
        return this.mConfig;
    }

    /**
     * Reads the file; a missing file gives an empty config holding the current version.
     *
     * @return false when the file can't be read or parsed (the config is then left as it was)
     */
    @Override
    public boolean reloadConfig(CommandSender pSender) {
        File tFile = getFile();
        boolean tExist = tFile.isFile();
        CommentedYamlConfig tConfig = new CommentedYamlConfig();
        if (!tConfig.loadFromFile(tFile)) {
            Log.severe(pSender, "读取文件 " + this.mFileName + " 时发生了错误,请检查文件格式");
            return false;
        }
        if (!tExist) {
            tConfig.set(SEC_VERSION, this.mVersion);
        }
        this.mConfig = tConfig;
        return true;
    }

    /**
     * Writes the config to the file, creating its folders.
     */
    public boolean saveConfig(CommandSender pSender) {
        if (!this.mConfig.saveToFile(getFile())) {
            Log.severe(pSender, "保存文件 " + this.mFileName + " 时发生了错误");
            return false;
        }
        return true;
    }

    /**
     * Adds the default values; here the "version" key when absent.
     */
    protected void addDefaults() {
        if (!this.mConfig.contains(SEC_VERSION)) {
            this.mConfig.set(SEC_VERSION, this.mVersion);
        }
    }

    /**
     * Brings the file up to the code's version; here only the stored version is updated.
     *
     * @return whether the file's version differed
     */
    protected boolean checkUpdate() {
        if (this.mVersion.equals(getVersion())) {
            return false;
        }
        updateVersion(this.mVersion);
        return true;
    }

    /**
     * The version the file holds; a file without one counts as the current version.
     */
    public String getVersion() {
        return this.mConfig.getString(SEC_VERSION, this.mVersion);
    }

    public void updateVersion(String pVersion) {
        this.mConfig.set(SEC_VERSION, pVersion);
        Log.info("文件 " + this.mFileName + " 的版本已更新为 " + pVersion);
    }
}
