/*
 * Backs one named custom ban list, stored in its own yml file under ItemManager's prefer-item
 * directory. Every world list that lists this name among its preferred lists is rebuilt whenever
 * this list changes.
 */
package cc.bukkitPlugin.banitem.check.itemlist;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.HashSet;

import org.bukkit.command.CommandSender;

/**
 * 自定义禁用列表, 提供读写删除检查操作
 */
public class ModelItemList extends ItemHandler {
	public final NoCaseKey mModleName;
	
	public ModelItemList(ItemManager pItemMan, String pModelName) {
		super(pItemMan, ItemHandler.mDefaultWorld, ItemManager.PREFER_ITEM_DIR + pModelName + ".yml", ItemManager.mBanItemFileVersion);
		this.mModleName = NoCaseKey.create(pModelName);
	}
	
	@Override
	protected boolean checkUpdate() {
		return this.mItemMan.checkUpdate(this);
	}
	
	@Override
	public boolean reloadConfig(CommandSender pSender) {
		if (!super.reloadConfig(pSender)) {
			Log.severe(pSender, this.getCategoryDesc() + " 的物品禁用配置加载失败");
			return false;
		}
		
		Log.info(pSender, this.getCategoryDesc() + " 共载入 " + this.mItems.size() + " 个物品禁用配置");
		return true;
	}
	
	@Override
    public String getCategoryDesc() {
	    return "自定义禁用列表 " + this.mModleName;
    }
	
	@Override
	public void onItemListChange(CommandSender pSender) {
		// One set is shared across all rebuild calls made for this change.
		HashSet<ItemHandler> tBuildeds = new HashSet<>();
		for(WorldItemList sList : this.mItemMan.mWorldsItems.values()) {
			// Only world lists that name this list, compared without case, are rebuilt.
			if(sList.mBuildPreferItemList.contains(this.mModleName)) {
				sList.buildEqualItemList(pSender, true, tBuildeds);
			}
		}
	}
}
