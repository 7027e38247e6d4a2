/*
 * Sets up the item list read from NBTCheckList.yml under the default world key, at file version
 * 1.0, with the simple-item flag on. Its reload wraps the parent reload and logs either the
 * failure or the number of entries loaded.
 */
package cc.bukkitPlugin.banitem.check.itemlist;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.manager.ItemManager;

import org.bukkit.command.CommandSender;

public class NBTItemList extends ItemHandler {

    public static final String mNBTFile = "NBTCheckList.yml";

    public NBTItemList(ItemManager pItemMan) {
        super(pItemMan, mDefaultWorld, mNBTFile, "1.0");
        mSimpleItem = true;
    }

    @Override
    public boolean reloadConfig(CommandSender pSender) {
        if (!super.reloadConfig(pSender)) {
            Log.severe(pSender, "NBT检查的物品的配置加载失败");
            return false;
        }
        Log.info(pSender, "共载入" + mItems.size() + "个需要检查NBT的物品");
        return true;
    }

    @Override
    public String getCategoryDesc() {
        return "NBT检索列表";
    }
}
