/*
 * Holds one world's banned-item config and resolves inheritance between worlds. setConfig reads
 * the Inhert and Prefer string lists, looking world names up in the manager's world map.
 * buildEqualInhert then walks the direct links to fill the transitive parent set and registers
 * this list as a child of each parent. buildEqualItemList merges this list's own items, the
 * inherited items and the preferred items into mBuildItems, which getItemData reads. setConfig
 * must run on every reachable world before buildEqualInhert, and buildEqualInhert before
 * buildEqualItemList, because each step reads the sets the step before it fills.
 */
package cc.bukkitPlugin.banitem.check.itemlist;

import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class WorldItemList extends ItemHandler {

    public static final String mBanFile = "BanItems.yml";
    /**
     * Config key listing the worlds to inherit from; a name with a leading minus removes that
     * world instead of adding it.
     */
    public static final String NODE_INHERT = "Inhert";
    /**
     * Config key listing preferred list names; a leading minus marks a name to exclude, as with
     * Inhert.
     */
    public static final String NODE_PREFER = "Prefer";

    public final String mNamedWorld;
    public final NoCaseKey mWorld;
    //此配置中 当前可用的优选物品列表
    public HashSet<NoCaseKey> mPreferItemList = new HashSet<>();
    //此配置中 当前不可使用的优选物品列表
    public HashSet<NoCaseKey> mDePreferItemList = new HashSet<>();
    //此配置的优选和所有继承配置中 可用的优选列表
    public HashSet<NoCaseKey> mBuildPreferItemList = new HashSet<>();
    //当前直接继承的世界 及在配置文件中 写为 -名字 的需要去除继承的世界
    public HashSet<WorldItemList> mInhert = new HashSet<>();
    public HashSet<WorldItemList> mDeInhert = new HashSet<>();
    //直接或间接继承当前世界的所有世界
    public HashSet<WorldItemList> mChildren = new HashSet<>();
    //此世界直接或间接继承的的所有世界 进行继承分析后可用
    public HashSet<WorldItemList> mBuildInhert = new HashSet<>();

    /* 此世界继承的所有世界加上这个世界本身的物品配置 进行继承分析后可用 */
    public HashMap<Material, ItemData> mBuildItems = new HashMap<>();

    public WorldItemList(ItemManager pItemMan, NoCaseKey pWorld) {
        super(pItemMan, pWorld, getFile(pWorld), ItemManager.mBanItemFileVersion);
        mWorld = pWorld;
        // The default world is shown with the fixed global label; any other world is shown by its
        // name.
        mNamedWorld = pWorld.equals(mDefaultWorld) ? "全局" : pWorld.toString();
        mSimpleItem = false;
    }

    @Override
    protected boolean checkUpdate() {
        return mItemMan.checkUpdate(this);
    }

    public void setConfig(CommandSender pSender,
                          CommentedSection pSection) {
        // Every derived set is reset first, so a reload keeps no links from the old config;
        // parents' child sets are refilled only by a later buildEqualInhert.
        mInhert.clear();
        mDeInhert.clear();
        mBuildInhert.clear();
        mPreferItemList.clear();
        mDePreferItemList.clear();
        mBuildPreferItemList.clear();
        mChildren.clear();

        if (pSection == null) {
            // With no section, a non-default world inherits the default list and nothing else.
            if (!mWorld.equals(mDefaultWorld))
                mInhert.add(mItemMan.mDefaultItemList);
            return;
        }
        //加入继承世界
        List<String> tList = pSection.getStringList(NODE_INHERT);
        // If a non-default world has no Inhert key, it inherits the default list. If the key is
        // present with an empty list, it inherits nothing.
        if (!tList.isEmpty()) {
            boolean tDeInhert;
            WorldItemList tItemList;
            for (String sInhertStr : tList) {
                tDeInhert = sInhertStr.startsWith("-");
                if (tDeInhert)
                    sInhertStr = sInhertStr.substring(1);

                tItemList = mItemMan.mWorldsItems.get(NoCaseKey.create(sInhertStr));
                // An unknown world name is reported and dropped, so the load does not fail.
                if (tItemList == null) {
                    Log.warn(pSender, getCategoryDesc() + " 继承了未知世界 " + sInhertStr + " 的配置");
                } else {
                    if (tDeInhert)
                        mDeInhert.add(tItemList);
                    else
                        mInhert.add(tItemList);
                }
            }
        } else if (!mWorld.equals(mDefaultWorld) && !pSection.contains(NODE_INHERT))
            mInhert.add(mItemMan.mDefaultItemList);

        // Exclusions win over inclusions, whatever their order in the list.
        mInhert.removeAll(mDeInhert);
        //加入可用优选物品列表
        String sKey;
        boolean tDeInhert;
        // Minus-prefixed names go to the exclusion set, which is subtracted from the included
        // names after the loop.
        for (String sEntry : pSection.getStringList(NODE_PREFER)) {
            tDeInhert = sEntry.startsWith("-");
            if (tDeInhert) {
                sKey = sEntry.substring(1);
                mDePreferItemList.add(NoCaseKey.create(sKey));
            } else {
                sKey = sEntry;
                mPreferItemList.add(NoCaseKey.create(sKey));
            }
        }
        mPreferItemList.removeAll(mDePreferItemList);
    }

    @Override
    public boolean reloadConfig(CommandSender pSender) {
        if (!super.reloadConfig(pSender)) {
            Log.severe(pSender, "世界 " + mNamedWorld + " 的禁用物品配置加载失败");
            return false;
        }
        Log.info(pSender, "世界 " + mNamedWorld + " 共载入 " + mItems.size() + " 个禁用物品配置");
        return true;
    }

    @Override
    public ItemData getItemData(Material pMate) {
        return mBuildItems.get(pMate);
    }

    @Override
    public void onItemListChange(CommandSender pSender) {
        super.onItemListChange(pSender);
        // The merged maps of child worlds include this list's items, so the children are rebuilt
        // along with this one.
        buildEqualItemList(pSender, true);
    }

    public void buildEqualInhert() {
        mBuildInhert.clear();
        buildEqualInhert(this);
        // Exclusions also cut indirect parents: if A inherits B, B inherits C and A lists -C, then
        // C is reached through B and removed here.
        mBuildInhert.removeAll(mDeInhert);

        mBuildPreferItemList.clear();
        mBuildPreferItemList.addAll(mPreferItemList);
        // Each transitive parent adds only its own prefer set, and this world's exclusions then
        // strip names gained from any parent.
        for (WorldItemList sList : mBuildInhert)
            mBuildPreferItemList.addAll(sList.mPreferItemList);
        mBuildPreferItemList.removeAll(mDePreferItemList);
    }

    /**
     * Each parent is added to pSource's transitive set, and pSource to that parent's children. The
     * add check stops revisits, so cycles end, and a parent equal to pSource is skipped so a world
     * never inherits itself.
     */
    private void buildEqualInhert(WorldItemList pSource) {
        for (WorldItemList sItem : mInhert) {
            if (sItem == pSource)
                continue;
            if (pSource.mBuildInhert.add(sItem)) {
                sItem.mChildren.add(pSource);
                sItem.buildEqualInhert(pSource);
            }
        }
    }

    public void buildEqualItemList(CommandSender pSender, boolean pbuildChild) {
        buildEqualItemList(pSender, pbuildChild, new HashSet<ItemHandler>());
    }

    public void buildEqualItemList(CommandSender pSender, boolean pbuildChild, Collection<ItemHandler> pAlreadyBuild) {
        // The visited set lets each list build at most once per call tree, which also ends loops
        // through mChildren.
        if (!pAlreadyBuild.add(this))
            return;
        mBuildItems.clear();
        // Own items are mixed in first, then each transitive parent's items, then each preferred
        // list's items; a name with no preferred list is skipped.
        ItemManager.mixItemList(mBuildItems, mItems);
        for (ItemHandler sInhert : mBuildInhert)
            ItemManager.mixItemList(mBuildItems, sInhert.mItems);
        HashMap<Material, ItemData> tItemList = null;
        for (NoCaseKey sKey : mBuildPreferItemList) {
            if ((tItemList = mItemMan.getPreferListItem(sKey)) != null)
                ItemManager.mixItemList(mBuildItems, tItemList);
        }

        if (pbuildChild)
            for (WorldItemList sWorldItem : mChildren)
                sWorldItem.buildEqualItemList(pSender, pbuildChild, pAlreadyBuild);
    }

    /**
     * The default world uses BanItems.yml directly; a world named nether uses WORLD_ITEM_DIR +
     * nether + separator + BanItems.yml.
     */
    private static String getFile(NoCaseKey pWorld) {
        if (pWorld.equals(mDefaultWorld))
            return mBanFile;
        return ItemManager.WORLD_ITEM_DIR + pWorld + File.separator + mBanFile;
    }

    public NoCaseKey getWorld() {
        return mWorld;
    }

    @Override
    public String getCategoryDesc() {
        return "世界禁用列表 " + mNamedWorld;
    }
}
