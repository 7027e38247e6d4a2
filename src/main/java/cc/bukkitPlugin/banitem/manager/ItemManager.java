/*
 * Holds the ban item lists: a global default world list, one list per world named under
 * InhertItemList, named prefer lists loaded from .yml files in PreferItemList, and an NBT list.
 * The constructor registers this manager for plugin reloads and config callbacks. setConfig
 * rebuilds the world and prefer maps from the config section and the directory, reusing existing
 * list objects by key, and has each world list read its inheritance settings. reloadConfig reloads
 * every list's file, then buildEqualItemList builds each world's final item map. Static helpers
 * resolve materials, load, save and merge item maps.
 */
package cc.bukkitPlugin.banitem.manager;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.check.datanode.BanData;
import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.check.itemlist.ItemHandler;
import cc.bukkitPlugin.banitem.check.itemlist.ModelItemList;
import cc.bukkitPlugin.banitem.check.itemlist.NBTItemList;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedValue;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.INeedReload;
import cc.bukkitPlugin.banitem.commons.plugin.Status;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.AFileManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class ItemManager extends AManager<BanItem> 
    implements 
                IConfigModel
              , INeedReload
{
    
    /**
     * Directory names end in a separator and are resolved against the plugin data folder.
     */
    public static final String WORLD_ITEM_DIR = "WorldItem" + File.separator;
    public static final String PREFER_ITEM_DIR = "PreferItemList" + File.separator;
    public static final String NODE_INHERT_SETTING = "InhertItemList";
    
    /**
     * The version every item list file is expected to have, and the one checkUpdate compares
     * against.
     */
    public static final String mBanItemFileVersion = "1.1";
    
    // 全局世界预设方块列表
    public final WorldItemList mDefaultItemList;
    
    // 额外处理物品
    public final NBTItemList mNBTItemList;
    
    // 自定义列表
    public final HashMap<NoCaseKey, ModelItemList> mPreferItemList = new HashMap<>();

    // 世界列表,包括默认世界列表
    public final HashMap<NoCaseKey, WorldItemList> mWorldsItems = new HashMap<>();
    
    public ItemManager(BanItem pPlugin)
    {
        super(pPlugin);
        
        mPlugin.registerReloadModel(this);
        mPlugin.getConfigManager().registerConfigModel(this);
        
        this.mDefaultItemList = new WorldItemList(this, ItemHandler.mDefaultWorld);
        // The default list is also put in the world map, so lookups and rebuilds by world key find
        // it like any other world.
        this.mWorldsItems.put(mDefaultItemList.getWorld(), mDefaultItemList);

        this.mNBTItemList = new NBTItemList(this);
    }
    
    public NBTItemList getNBTItemList()
    {
        return mNBTItemList;
    }
    
    /**
     * False when the material has no NBT entry; otherwise the entry decides for the given damage
     * value.
     */
    public boolean shouldCheckNBT(Material pMate, int pDamage)
    {
        ItemData tItemData = getNBTItemList().getItemData(pMate);
        return tItemData != null && tItemData.shouldCheck(pDamage);
    }
    
    @Override
    public void addDefaults(CommentedYamlConfig pConfig)
    {
        // Comments are written only when the node has none, so comments a user has edited are left
        // alone.
        CommentedValue tValue = pConfig.getCommentedValue(NODE_INHERT_SETTING);
        if (tValue == null || !tValue.hasComments())
        {
            StringBuilder tComment = new StringBuilder("BanItem世界物品继承列表,格式和例子: ").append('\n');
            
            tComment.append("InhertItemList:").append('\n');
            
            tComment.append("  world:").append('\n');
            tComment.append("    Inhert:").append('\n');
            tComment.append("    # 继承自全局世界配置").append('\n');
            tComment.append("    - " + ItemHandler.mDefaultWorld.getRawKey()).append('\n');
            tComment.append("    # 此处设置自定义物品列表,物品配置读取自BanItem" + File.separator + PREFER_ITEM_DIR + "***.yml下").append('\n');
            tComment.append("    # 什么是自定义物品列表? 例如你把ic2 mod里ban掉的物品整理出来放到了ic2.yml中,那么换周目的时候,只要把ic2.yml放到" + PREFER_ITEM_DIR + ",这样新周目ic2的物品就不需要重新去ban了").append('\n');            
            tComment.append("    Prefer:").append('\n');
            tComment.append("    - ic2").append('\n');
            tComment.append("  # 你也可以为全局世界配置继承设置和自定义物品列表设置").append('\n');
            tComment.append("  " + ItemHandler.mDefaultWorld.getRawKey() + ":").append('\n');
            tComment.append("    # 例如全局世界设置自定义列表thaumcraft的配置,那么继承了默认世界或者未配置继承设置的世界都会继承自定义列表thaumcraft的配置").append('\n');            
            tComment.append("    Prefer:").append('\n');
            tComment.append("    - thaumcraft").append('\n');
            tComment.append("  main:").append('\n');
            tComment.append("    Inhert:").append('\n');
            tComment.append("    - world").append('\n');
            
            tComment.append("只有在此配置中配置过的世界,命令中的w,world参数才能生效").append('\n');
            tComment.append("每个世界自己的列表在 BanItem" + File.separator + WORLD_ITEM_DIR + "世界名 下").append('\n');
            
            // The text is split on newlines, so each line becomes its own comment line.
            pConfig.setComments(NODE_INHERT_SETTING, tComment.toString().split("\n"));
        }
    }

    @Override
    public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig)
    {
        // A missing node yields an empty section, which leaves only the default world in the
        // rebuilt map.
        CommentedSection tInhertSection = pConfig.getOrCreateSection(NODE_INHERT_SETTING);
        HashMap<NoCaseKey, CommentedSection> tWorldSection = new HashMap<>();
        
        // The new map always starts with the default world, even if the section does not name it,
        // and existing list objects are reused so their loaded items are kept.
        HashMap<NoCaseKey, WorldItemList> tWorldsItems = new HashMap<>();
        tWorldsItems.put(ItemHandler.mDefaultWorld, mDefaultItemList);
        // 以 inhert 做标准,对 mWorldsItems 进行重设
        for (String sWorldKey : tInhertSection.getKeys(false))
        {
            NoCaseKey tWorld = NoCaseKey.create(sWorldKey);
            WorldItemList tItemList = mWorldsItems.get(tWorld);
            if (tItemList == null)
            {
                tItemList = new WorldItemList(this, tWorld);
            }
            tWorldsItems.put(tWorld, tItemList);
            tWorldSection.put(tWorld, tInhertSection.getSection(sWorldKey));
        }
        
        // The whole map is replaced, so worlds removed from the section are dropped.
        mWorldsItems.clear();
        mWorldsItems.putAll(tWorldsItems);
        
        for (Map.Entry<NoCaseKey, WorldItemList> sEntry : tWorldsItems.entrySet())
        {
            // A world with no entry in the section, such as the default world when it is not
            // configured, is given a null section.
            sEntry.getValue().setConfig(pSender, tWorldSection.get(sEntry.getKey()));
        }
        // Done in a separate loop, so every world list has read its section before any of them
        // builds its inheritance.
        for (Map.Entry<NoCaseKey, WorldItemList> sEntry : tWorldsItems.entrySet())
        {
            sEntry.getValue().buildEqualInhert();
        }
        
        // 重设自定义物品列表
        HashMap<NoCaseKey, ModelItemList> tPreferList = new HashMap<>();
        File tLoadDir = new File(mPlugin.getDataFolder(), PREFER_ITEM_DIR + File.separator);
        if (tLoadDir.isDirectory())
        {
            File[] tFileList = tLoadDir.listFiles();
            if (!CollUtil.isEmpty(tFileList))
            {
                for (File sFile : tFileList)
                {
                    // Only .yml files count, in any case. The list name is the file name minus its
                    // four-character extension, so "ic2.yml" gives "ic2".
                    if (sFile.getName().toLowerCase().endsWith(".yml"))
                    {
                        String tListName = sFile.getName().substring(0, sFile.getName().length() - 4);
                        NoCaseKey tKey = NoCaseKey.create(tListName);
                        // Removing the entry from the old map reuses its list object. Lists whose
                        // files are gone stay in the old map and are discarded by the clear below.
                        ModelItemList tExistValue = mPreferItemList.remove(tKey);
                        if (tExistValue == null)
                        {
                            tExistValue = new ModelItemList(this, tListName);
                        }
                        tPreferList.put(tKey, tExistValue);
                    }
                }
            }
        }
        else
        {
            // If the directory is missing it is created, and no prefer lists are loaded this time.
            tLoadDir.mkdirs();
        }

        mPreferItemList.clear();
        mPreferItemList.putAll(tPreferList);
        
        // A world that names a prefer list with no matching file gets a warning, but the reference
        // is kept.
        for (WorldItemList sWorldList : mWorldsItems.values())
        {
            for (NoCaseKey sKey : sWorldList.mPreferItemList)
            {
                if (!mPreferItemList.keySet().contains(sKey))
                {
                    Log.warn(pSender, sWorldList.getCategoryDesc() + " 配置的自定义物品列表 " + sKey + " 不存在");
                }
            }
        }
        
        // The build is skipped while a full plugin reload is on the status stack. reloadConfig
        // performs its own build after reloading the files.
        if (!BanItem.mStatusStack.contains(Status.Reload_Plugin))
        {
            buildEqualItemList(pSender);
        }
    }

    /**
     * @return 是否更新了
     */
    public boolean checkUpdate(ItemHandler pItemHandler)
    {
        // Any version string other than 1.1 counts as an update. Only 1.0 is migrated; any other
        // differing version is passed back unchanged to updateVersion, and the method still
        // returns true.
        String tVersion = pItemHandler.getVersion();

        boolean tUpdate = mBanItemFileVersion.compareTo(tVersion) != 0;
        
        if (!tUpdate)
        {
            return false;
        }
        
        if (tVersion.compareTo("1.0") == 0)
        {
            tVersion = "1.1";
            CommentedYamlConfig tConfig = pItemHandler.getConfig();
            // The combined value of the eight flags. An item whose flag set matches it exactly has
            // its Flags node removed.
            int oldFlagValue = Flag.getFlagValue(Flag.BREAK, Flag.CRAFT, Flag.HOLD, Flag.INTERACT, Flag.INV,
                                          Flag.PLACE, Flag.USE, Flag.USEINNBT);
            for (String sKey : tConfig.getKeys(false))
            {
                if (sKey.equals(AFileManager.SEC_VERSION))
                {
                    continue;
                }
                
                CommentedSection tItemSec = tConfig.getSection(sKey);
                String tMulFlagsStr;
                // Items that are not sections, or that have no Flags string, are left as they are.
                if (tItemSec != null && (tMulFlagsStr = tItemSec.getString(BanData.SEC_FLAG)) != null)
                {
                    HashSet<Flag> tFlags = Flag.getMulFlags(tMulFlagsStr);
                    int tFlagValue = Flag.getFlagValue(tFlags);
                    // Only a Flags setting that holds all eight flags (1.0's full ban) is removed.
                    if (tFlagValue == oldFlagValue)
                    {
                        tItemSec.remove(BanData.SEC_FLAG);
                    }
                }
            }
        }
        // Applies the new version to the handler. Only the 1.0 case changes the version string.
        pItemHandler.updateVersion(tVersion);
        return true;
    }
    
    @Override
    public boolean reloadConfig(CommandSender pSender)
    {
        // The world item directory is created before any list reloads.
        File tWorldItemDir = new File(mPlugin.getDataFolder(), WORLD_ITEM_DIR);
        if (!tWorldItemDir.isDirectory())
        {
            tWorldItemDir.mkdirs();
        }
        
        // Lists are reloaded in this order: NBT, then worlds, then prefer lists. The final build
        // comes last, so it uses the freshly loaded items.
        mNBTItemList.reloadConfig(pSender);
        
        for (WorldItemList sWorldItem : mWorldsItems.values())
        {
            sWorldItem.reloadConfig(pSender);
        }
        
        for (ModelItemList sModelItem : mPreferItemList.values())
        {
            sModelItem.reloadConfig(pSender);
        }
        
        buildEqualItemList(pSender);
        
        // Returns true whatever the individual list reloads produced.
        return true;
    }
    
    /*
     * 重新构建各世界的最终物品列表
     */
    protected void buildEqualItemList(CommandSender pSender)
    {
        for (Map.Entry<NoCaseKey, WorldItemList> sEntry : mWorldsItems.entrySet())
        {
            // Each world is rebuilt with false as the second argument, and the size of its
            // resulting mBuildItems map is logged to the sender.
            sEntry.getValue().buildEqualItemList(pSender, false);
            Log.info(pSender, sEntry.getValue().getCategoryDesc() + " 最终禁用物品配置数量为 " 
                            + sEntry.getValue().mBuildItems.size() + " 个");
        }
    }
    
    public ModelItemList getPreferList(NoCaseKey pListName)
    {
        return mPreferItemList.get(pListName);
    }

    /**
     * Returns null when no list has that key. Otherwise it returns the list's own mItems map, not
     * a new map.
     */
    public HashMap<Material, ItemData> getPreferListItem(NoCaseKey pListName)
    {
        ModelItemList tModelItem = mPreferItemList.get(pListName);
        return tModelItem == null ? null : tModelItem.mItems;
    }
    
    /**
     * @param pMixTo 混合到
     * @param pMixFrom 混合从
     */
    public static void mixItemList(HashMap<Material, ItemData> pMixTo, HashMap<Material, ItemData> pMixFrom)
    {
        // Materials missing from pMixTo get a clone of the source entry rather than the source
        // object. Materials already present are mixed into the existing entry in place.
        for (Map.Entry<Material, ItemData> sItemEntry : pMixFrom.entrySet())
        {
            ItemData tToDamages = pMixTo.get(sItemEntry.getKey());
            if (tToDamages == null)
            {
                pMixTo.put(sItemEntry.getKey(), sItemEntry.getValue().clone());
            }
            else
            {
                tToDamages.mix(sItemEntry.getValue());
            }
        }
    }
    
    public WorldItemList getWorldTypeItem(NoCaseKey pWorld)
    {
        // Worlds not in the map fall back to the default list. The default list is assigned in the
        // constructor, so this method does not return null.
        WorldItemList tItems = mWorldsItems.get(pWorld);
        if (tItems == null)
        {
            return mDefaultItemList;
        }
        return tItems;
    }

    public HashMap<Material, ItemData> loadItemFromConfig(CommentedYamlConfig pConfig, boolean pSimpleNode)
    {
        HashMap<Material, ItemData> tItems = new HashMap<>();

        // Skips the version key, keys that are not sections, keys that do not resolve to a
        // material (with a warning), and entries whose load returns false.
        for (String sItemkey : pConfig.getKeys(false))
        {
            if (sItemkey.equals(AFileManager.SEC_VERSION))
            {
                continue;
            }
            
            CommentedSection tItemSec = pConfig.getSection(sItemkey);
            if (tItemSec == null)
            {
                continue;
            }
            
            Material tMate = getMaterial(sItemkey);
            if (tMate == null)
            {
                Log.warn("配置项物品 " + sItemkey + " 不存在");
                continue;
            }
            
            ItemData tItemData = new ItemData(tMate, pSimpleNode);
            if (tItemData.load(null, tItemSec))
            {
                // Two keys can resolve to the same material, such as a name and its numeric id.
                // The later entry is then mixed with the earlier one, as the built lists are.
                ItemData tOld = tItems.put(tMate, tItemData);
                if (tOld != null)
                {
                    tItemData.mix(tOld);
                }
            }
        }
        
        return tItems;
    }

    public void saveItemToConfig(CommentedYamlConfig pConfig, HashMap<Material, ItemData> pItems)
    {
        // Records every key present before saving. Keys not written this time, apart from the
        // version, are removed at the end; for example, an item stored under a numeric id is
        // replaced by its material name.
        HashSet<String> tOldKeys = new HashSet<>(pConfig.values().keySet());
        tOldKeys.remove(AFileManager.SEC_VERSION);
        
        for (Map.Entry<Material, ItemData> sEntry : pItems.entrySet())
        {
            String tSecName = sEntry.getKey().name();
            tOldKeys.remove(tSecName);
            
            // If an item reports nothing to save, the section just created for it is removed
            // again.
            if (!sEntry.getValue().save(null, pConfig.getOrCreateSection(tSecName)))
            {
                pConfig.remove(tSecName);
            }
        }
        
        for (String sOldKey : tOldKeys)
        {
            pConfig.remove(sOldKey);
        }
    }
    
    /**
     * Tries the upper-cased name first. If that fails or gives AIR, the value is parsed as an
     * integer id; for example, "stone" resolves by name, while "abc" fails parsing and gives null.
     * AIR is never returned.
     */
    public static Material getMaterial(String value)
    {
        Material material = Material.getMaterial(value.toUpperCase());
        if (material == null || material == Material.AIR)
        {
            try
            {
                int key = Integer.parseInt(value);

                material = Material.getMaterial(key);
            }
            catch (NumberFormatException nbfexp)
            {
                return null;
            }
            if (material == null || material == Material.AIR)
            {
                return null;
            }            
        }
        return material;
    }
    
    /**
     * For example, "ic2" gives the PreferItemList directory followed by "ic2.yml".
     */
    public static String getPreferListFile(String pFileName)
    {
        return PREFER_ITEM_DIR + pFileName + ".yml";
    }
}
