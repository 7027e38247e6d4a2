/*
 * Carries the outcome of checking one item against ban data: whether anything matched, at what
 * depth, which BanData matched, and any replacement item. notFind and find build the usual cases.
 */
package cc.bukkitPlugin.banitem.check;

import cc.bukkitPlugin.banitem.check.datanode.BanData;

import org.bukkit.inventory.ItemStack;

public class CheckResult
{

	public boolean mFind = false; // 是否发现需要处置的物品
	public int mDeep = 0; // 物品检查的深度

	public boolean mSetDefNBTValue = false; // 物品是否为默认的NBT物品
	public ItemStack mHandledItem = null; // 经过替换的禁止物品
	public BanData mCheckedData = null; // 检查到匹配的最底层数据

	public static CheckResult notFind()
	{
		CheckResult tResult = new CheckResult();
		tResult.mFind = false;
		return tResult;
	}

	public static CheckResult find(BanData pData)
	{
		return find(pData, 0);
	}

	/**
	 * The one-argument find uses depth 0.
	 */
	public static CheckResult find(BanData pData, int pDeep)
	{
		CheckResult tResult = new CheckResult();
		tResult.mFind = true;
		tResult.mCheckedData = pData;
		tResult.mDeep = pDeep;
		return tResult;
	}
}
