/*
 * Records whether an item fits the ban configuration and, if not, why; it can also print the
 * matched configuration to a command sender. Each no*Found helper builds a coloured reason and
 * passes it to setUnfitReason, which also clears mFind and returns this for chaining. sendInfo
 * prints mModifiedData as a tree of material, then damage values, then NBT entries, adding two
 * spaces of indent per level. For simple list items it prints only the node names and labels.
 */
package cc.bukkitPlugin.banitem.check;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.check.datanode.BanData;
import cc.bukkitPlugin.banitem.check.datanode.DamageData;
import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class ConfigResult
{

	/**
	 * Starts as true and changes only through setFind or setUnfitReason.
	 */
	public boolean mFind = true; // 配置文件是否匹配
	public String mUnFitReason = ""; // 配置文件不匹配原因
	public ItemData mModifiedData; // 某个过程修改后的ItemData
	public boolean mIsSimpleItem; // 是否为简单的清单用物品

	public ConfigResult(boolean pIsSimpleItem)
	{
		mIsSimpleItem = pIsSimpleItem;
	}

	public void sendInfo(CommandSender pSender)
	{
		sendInfo(pSender, CFG.cfg_color + "  " + '>');
	}

	public void sendInfo(CommandSender pSender, String pPrefix)
	{
		// Without modified data nothing is printed at all.
		if (mModifiedData == null)
		{
			return;
		}
		Log.send(pSender, pPrefix + mModifiedData.mMaterial.name() + "(" + mModifiedData.mMaterial.getId() + ")");
		sendBaseInfo(pSender, mModifiedData, pPrefix + "  ");

		// A material with no damage entries prints only its own line and base info.
		if (CollUtil.isEmpty(mModifiedData.mDamages))
		{
			return;
		}
		for (DamageData sDamage : mModifiedData.mDamages.values())
		{
			Log.send(pSender, pPrefix + "  " + ItemData.mDamageSectionPrefix + sDamage.mValue + ":");
			sendBaseInfo(pSender, sDamage, pPrefix + "    ");

			if (CollUtil.isEmpty(sDamage.mTypeNBT))
			{
				continue;
			}
			for (NBTData sData : sDamage.mTypeNBT.keySet())
			{
				Log.send(pSender, pPrefix + "    " + sData.mSectionName + ":");
				sendBaseInfo(pSender, sData, pPrefix + "      ");
				Log.send(pSender, pPrefix + "      " + NBTData.SEC_NBT_LABEL + ": " + sData.getRawNBTLabel());
				if (sData.mNBTValue != null)
				{
					Log.send(pSender, pPrefix + "      " + NBTData.SEC_NBT_VALUE + ": " + sData.mNBTValue.getRawValue());
				}
				if (sData.mDefNBTValue != null)
				{
					Log.send(pSender, pPrefix + "      " + NBTData.SEC_DEF_NBT_VALUE + ": " + sData.mDefNBTValue);
				}
			}
		}
	}

	private void sendBaseInfo(CommandSender pSender, BanData pData, String pPrefix)
	{
		// Simple list items skip the confiscate, reason and flag lines at every level.
		if (mIsSimpleItem)
		{
			return;
		}
		if (pData.mConfiscate != null)
		{
			Log.send(pSender, pPrefix + BanData.SEC_CONFISCATE + ": " + pData.mConfiscate);
		}
		if (pData.mReason != null)
		{
			Log.send(pSender, pPrefix + BanData.SEC_REASON + ": " + pData.mReason);
		}
		if (CollUtil.isNotEmpty(pData.mFlags))
		{
			StringBuilder tSB = new StringBuilder();
			for (Flag sFlag : pData.mFlags)
			{
				tSB.append(',').append(sFlag.getName());
			}
			// Every flag gets a leading comma, and the first one is then removed, so flags A and B
			// become ",A,B" and then "A,B". The isNotEmpty guard ensures there is a character to
			// delete.
			Log.send(pSender, pPrefix + BanData.SEC_FLAG + ": " + tSB.deleteCharAt(0).toString());
		}
	}

	public ConfigResult setFind(boolean pFind)
	{
		this.mFind = pFind;
		return this;
	}

	public ConfigResult setUnfitReason(String pReason)
	{
		// A null reason is stored as an empty string, and calling this always marks the result as
		// not found.
		this.mUnFitReason = pReason == null ? "" : pReason;
		this.mFind = false;
		return this;
	}

	public ConfigResult noItemFound(Material pMaterial)
	{
		return this.setUnfitReason(
			"§c配置中没有 " + pMaterial.name() + "(" + pMaterial.getId() + ") " + "这个物品");
	}

	public ConfigResult noDamageFound(int pDamage)
	{
		return this.setUnfitReason("§c配置中没有 " + pDamage + " " + "这个子id");
	}

	public ConfigResult noNBTLabelFound(String pNBTLabel)
	{
		return this.setUnfitReason("§c配置中没有 " + pNBTLabel + " " + "这个NBT标签");
	}

	public ConfigResult noNBTValueFound(String pNBTLabel, String pNBTValue)
	{
		return this.setUnfitReason("§c配置中 " + pNBTLabel + " NBT标签没有 " + pNBTValue + " " + "这个NBT值");
	}
}
