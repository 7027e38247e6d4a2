/*
 * Decides whether an item, a block or a player's inventories hold items banned for the player's
 * world under given flags, and scans item and tile-entity NBT recursively for banned items nested
 * inside. Calls go from the public checkExist and checkExistInNBT methods into checkItem, which
 * compares material, damage and NBT rules from a WorldItemList against the player's flag
 * permissions. NBT scans read compounds through a static identity cache that the callers clear
 * after each scan. A hit may lead to the item being confiscated, stripped from the surrounding
 * NBT, or rewritten with a default NBT value; checkPlayerInv applies these outcomes slot by slot.
 */
package cc.bukkitPlugin.banitem.check;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.api.invGettor.CCInventory;
import cc.bukkitPlugin.banitem.api.invGettor.InvGettorManager;
import cc.bukkitPlugin.banitem.check.datanode.DamageData;
import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.check.nbtget.ANBTGettor;
import cc.bukkitPlugin.banitem.check.nbtget.NBTGettorBlock;
import cc.bukkitPlugin.banitem.check.nbtget.NBTGettorDirect;
import cc.bukkitPlugin.banitem.check.nbtget.NBTGettorItem;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.nmsutil.NMSUtil;
import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;
import cc.bukkitPlugin.banitem.commons.plugin.manager.AManager;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.manager.PermissionMan;
import cc.bukkitPlugin.banitem.util.BINBTUtil;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ItemCheck extends AManager<BanItem> implements IConfigModel {

	/**
	 * Matching on NBT labels is case-insensitive, because the label is lower-cased before lookup.
	 */
	static private final HashSet<String> mIdKeys = new HashSet<>(CollUtil.asList("id", "type"));
	static private final HashSet<String> mDamageKeys = new HashSet<>(CollUtil.asList("damage", "meta"));

	/**
	 * Keyed by object identity, so two equal compounds still get separate entries; the map is
	 * static and shared, so callers clear it once a scan is done.
	 */
	@Deprecated
	static private IdentityHashMap<Object, Map<String, Object>> mCachedMapValue = new IdentityHashMap<>();

	/**
	 * Converts a compound to a map once and returns that same map for the same compound object
	 * until the cache is cleared.
	 */
	static public Map<String, Object> getTagCompoundValue(Object pTagCompound) {
		Map<String, Object> tValue = mCachedMapValue.get(pTagCompound);
		if (tValue == null) {
			tValue = BINBTUtil.getNBTTagCompoundValue(pTagCompound);
			mCachedMapValue.put(pTagCompound, tValue);
		}
		return tValue;
	}

	static public void clearTagCompoundValueCache() {
		mCachedMapValue.clear();
	}

	/**
	 * Turns an NBT id string into a Material, for example "minecraft:diamond_sword" becomes
	 * "MINECRAFT:DIAMOND_SWORD", then the ten-character prefix is cut to give "DIAMOND_SWORD";
	 * without the prefix, "foo:bar" becomes "FOO_BAR". An unknown name yields AIR, which callers
	 * treat as no match.
	 */
	static private Material getMaterial(String value) {
		value = value.toUpperCase();
		if (value.startsWith("MINECRAFT:")) {
			value = value.substring(10);
		} else {
			value = value.replace(':', '_');
		}
		Material material = Material.getMaterial(value);
		if (material == null) return Material.AIR;
		return material;
	}

	/**
	 * Both flags are overwritten by setConfig from the config file.
	 */
	private boolean mCheckBanItemInBlockNBT = true;
	private boolean mRemoveItemFromNBT = true;
	@Deprecated
	private ItemManager mItemManager;
	@Deprecated
	private PermissionMan mPermissionMan;

	public ItemCheck(BanItem pPlugin) {
		super(pPlugin);
		mPlugin.getConfigManager().registerConfigModel(this);
	}

	public void addDefaults(CommentedYamlConfig pConfig) {
		pConfig.addDefault("BanItem.RemoveItemFromNBT", false, "是否从NBT中移除设置了没收的物品");
		pConfig.addDefault("BanItem.CheckBanItemInBlockNBT", true, "是否在方块的NBT中搜索禁用物品(检查inv权限)");
	}

	/**
	 * RemoveItemFromNBT falls back to its current value when the key is absent, while
	 * CheckBanItemInBlockNBT falls back to true.
	 */
	public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig) {
		mRemoveItemFromNBT = pConfig.getBoolean("BanItem.RemoveItemFromNBT", mRemoveItemFromNBT);
		mCheckBanItemInBlockNBT = pConfig.getBoolean("BanItem.CheckBanItemInBlockNBT", true);
		Log.info(pSender, ">从NBT中移除要没收的物品: " + mRemoveItemFromNBT);
		Log.info(pSender, ">在方块NBT中检查禁用物品: " + mCheckBanItemInBlockNBT);
	}

	/**
	 * Looked up lazily from the plugin on first use and then kept.
	 */
	private PermissionMan getPermissionMan() {
		if (mPermissionMan == null) {
			mPermissionMan = mPlugin.getManager(PermissionMan.class);
		}
		return mPermissionMan;
	}

	public ItemManager getItemManager() {
		if (mItemManager == null) {
			mItemManager = mPlugin.getManager(ItemManager.class);
		}
		return mItemManager;
	}

	/**
	 * Returns the first rule the player breaks for this material and any of the given damages. An
	 * ItemData with no damage entries bans the whole material unless the player holds a matching
	 * flag permission. Otherwise each damage entry is checked on its own plain rule, or on its NBT
	 * rules against the item tag that pNBTGettor supplies. A null ItemData or an empty damage
	 * collection never matches.
	 */
	private CheckResult checkItem(Player pPlayer, ItemData pItemData, Collection<Integer> pDamages, Flag[] pFlags, ANBTGettor pNBTGettor) {
		if (pItemData == null || CollUtil.isEmpty(pDamages)) {
			return CheckResult.notFind();
		}
		if (pItemData.mDamages.isEmpty()) {
			if (pItemData.hasMatchedFlagsPermission(pPlayer, pItemData.mMaterial, null, pFlags)) {
				return CheckResult.notFind();
			}
			return CheckResult.find(pItemData);
		}
		// Several requested damages may resolve to the same entry; the set of entry values makes
		// sure each entry is evaluated only once.
		HashSet<Integer> tChecked = new HashSet<>();
		for (int sCheckDamage : pDamages) {
			DamageData tDamageData = pItemData.getByDamage(sCheckDamage);
			if (tDamageData == null || !tChecked.add(tDamageData.mValue)) continue;

			if (tDamageData.mTypeNBT.isEmpty()) {
				if (!tDamageData.hasMatchedFlagsPermission(pPlayer, pItemData.mMaterial, sCheckDamage, pFlags)) {
					return CheckResult.find(tDamageData);
				}
				continue;
			}
			// Entries with NBT rules can only match when the item actually has a non-empty tag.
			Map<String, Object> tNBTContents = NBTUtil.getNBTTagCompoundValue(pNBTGettor.getNBT());
			if (tNBTContents == null || tNBTContents.isEmpty()) continue;

			for (NBTData sData : tDamageData.mTypeNBT.keySet()) {
				if (!sData.existAnyOneFlag(pFlags)) continue;// 没有我们检查的权限就没必要了

				Object tNBTValue = sData.getNBTValue(tNBTContents);
				String tNBTValueStr;
				// A rule is skipped when its path is absent, its value does not match, or the
				// player is permitted; only a rule that passes all three tests is reported.
				if (tNBTValue == null || !sData.match(tNBTValueStr = NBTUtil.getNBTBaseValueWithoTypeSuffix(tNBTValue))
						|| sData.hasMatchedFlagsPermission(pPlayer, pItemData.mMaterial, sCheckDamage, pFlags)) continue;

				CheckResult tResult = CheckResult.find(sData);
				// For a non-confiscating rule that defines a default, the offending NBT value is
				// overwritten in place, and mSetDefNBTValue tells callers that the item's NBT now
				// has to be written back.
				if (!sData.isConfiscate() && sData.mNBTValue != null && sData.hasDefValue()// 没收的物品不设置默认值
						&& BINBTUtil.setTagValue(tNBTValue, sData.getDefConvertValue(tNBTValueStr))) {
					tResult.mSetDefNBTValue = true;
				}
				return tResult;
			}
		}
		return CheckResult.notFind();
	}

	public CheckResult checkExist(Player pPlayer, Material pMate, int pDamage, ANBTGettor pNBTGettor
			, WorldItemList pWorldItems, Flag... pFlags) {
		return checkItem(pPlayer, pWorldItems.getItemData(pMate), CollUtil.asList(pDamage), pFlags, pNBTGettor);
	}

	/**
	 * Invalid items such as null or empty stacks are never reported.
	 */
	public CheckResult checkExist(Player pPlayer, ItemStack pItem, WorldItemList pWorldItems, Flag... pFlags) {
		if (!BukkitUtil.isValidItem(pItem)) {
			return CheckResult.notFind();
		}
		return checkExist(pPlayer, pItem.getType(), pItem.getDurability(), new NBTGettorItem(pItem), pWorldItems, pFlags);
	}

	/**
	 * @return 结果的mHandledItem为修改NBT后的新物品
	 */
	public CheckResult checkExistInNBT(Player pPlayer, ItemStack pItem, WorldItemList pWorldItems, Flag... pFlags) {
		// Nothing is checked when no flags are given, and item types that the ItemManager says
		// cannot carry NBT are skipped early.
		if (BukkitUtil.isValidItem(pItem) && !CollUtil.isEmpty(pFlags)) {
			if (getItemManager().shouldCheckNBT(pItem.getType(), pItem.getDurability())) {// 只检查可能有NBT的物品
				Object tNMSItem = NMSUtil.getNMSItem(pItem);
				Object tNBTTag;
				if (tNMSItem != null && (tNBTTag = BINBTUtil.getItemNBT_NMS(tNMSItem)) != null) {
					CheckResult tCheckResult = isListItemInNBT(pPlayer, tNBTTag, 0, pWorldItems, pFlags);
					// Clearing here keeps cached maps of this item's compounds from outliving the
					// scan.
					clearTagCompoundValueCache();
					if (tCheckResult.mFind) {
						// The NBT is written back only when it was changed: a confiscated nested
						// item was removed (only done when removal is enabled), or a default value
						// was set.
						if ((tCheckResult.mCheckedData.isConfiscate() && isRemoveItemFromNBT()) || (!tCheckResult.mCheckedData.isConfiscate() && tCheckResult.mSetDefNBTValue)) {
							BINBTUtil.setItemNBT_NMS(tNMSItem, tNBTTag);
							tCheckResult.mHandledItem = NMSUtil.getCBTItem(tNMSItem);
						}
						return tCheckResult;
					}
				}
			}
		}
		return CheckResult.notFind();
	}

	public CheckResult checkExist(Player pPlayer, Block pBlock, WorldItemList pWorldItems, Flag... pFlags) {
		if (!BukkitUtil.isValidBlock(pBlock) || CollUtil.isEmpty(pFlags)) return CheckResult.notFind();
		return checkExist(pPlayer, pBlock.getType(), pBlock.getData(), new NBTGettorBlock(pBlock), pWorldItems, pFlags);
	}

	/** 方块是否设置了全部权限且为没收 */
	public boolean isFullFlagAndConfiscateBlock(Block pBlock, ItemData pItemData) {
		if (pItemData == null) return false;
		if (pItemData.mDamages.isEmpty()) {
			return pItemData.isConfiscate() && pItemData.getFlagValue() == Flag.getFullFlagValue();
		}
		DamageData tDamageData = pItemData.getByDamage(pBlock.getData());
		if (tDamageData != null) {
			if (!tDamageData.mTypeNBT.isEmpty()) {
				try {
					Map<String, Object> tNBTContents = getTagCompoundValue(BINBTUtil.getNBTTagCompound(pBlock));
					if (tNBTContents == null || tNBTContents.isEmpty()) return false;

					for (NBTData sData : tDamageData.mTypeNBT.keySet()) {
						if (!sData.isConfiscate() || sData.getFlagValue() != Flag.getFullFlagValue()) continue;
						Object nbtValue = sData.getNBTValue(tNBTContents);
						if (nbtValue == null || !sData.match(NBTUtil.getNBTBaseValueWithoTypeSuffix(nbtValue))) continue;
						return true;
					}
					return false;
				} finally {
					clearTagCompoundValueCache();
				}
			} else if (tDamageData.isConfiscate() && tDamageData.getFlagValue() == Flag.getFullFlagValue()) {
				return true;
			}
		}
		return false;
	}

	/** @see #checkExistInNBT */
	public CheckResult checkExistInNBT(Player pPlayer, Block pBlock, WorldItemList pWorldItems, Flag... pFlags) {
		// Controlled by the CheckBanItemInBlockNBT setting; when it is off, block NBT is never
		// scanned.
		if (mCheckBanItemInBlockNBT && BukkitUtil.isValidBlock(pBlock) && !CollUtil.isEmpty(pFlags)) {
			if (getItemManager().shouldCheckNBT(pBlock.getType(), pBlock.getData())) {// 只检查可能有NBT的物品
				Object tNMSTileEntity = BINBTUtil.getTileEntity(pBlock);
				Object tNBTTag = null;
				if (tNMSTileEntity != null && (tNBTTag = BINBTUtil.getTileEntityNBT(tNMSTileEntity, true)) != null) {
					CheckResult tCheckResult = isListItemInNBT(pPlayer, tNBTTag, 0, pWorldItems, pFlags);
					clearTagCompoundValueCache();
					if (tCheckResult.mFind) {
						if ((tCheckResult.mCheckedData.isConfiscate() && isRemoveItemFromNBT()) || (!tCheckResult.mCheckedData.isConfiscate() && tCheckResult.mSetDefNBTValue)) {
							// Reloading the tile entity from the edited tag applies the removal or
							// the default value to the live block.
							MethodUtil.invokeMethod(BINBTUtil.method_NMSTileEntity_readFromNBT, tNMSTileEntity, tNBTTag);
						}
						return tCheckResult;
					}
				}
			}
		}
		return CheckResult.notFind();
	}

	/**
	 * Players with a high INV permission are skipped entirely.
	 */
	public void checkPlayerInv(Player pPlayer, CommandSender pSender, boolean pNotify) {
		if (pPlayer == null || !pPlayer.isOnline()) {
			return;
		}
		if (getPermissionMan().hasHighPermission(pPlayer, Flag.INV)) {
			if (pNotify) {
				Log.send(pSender, "玩家 " + pPlayer.getName() + " 拥有免检查权限,跳过检查背包");
			}
			return;
		}
		// The player's own inventory is added to the inventories gathered from the registered
		// gettors, so it is always checked.
		Collection<Inventory> tCheckInvs = InvGettorManager.getAllInv(pPlayer);
		tCheckInvs.add(pPlayer.getInventory());
		int checkedCount = 0;
		int confiscateCount = 0;
		WorldItemList tWorldItems = getItemManager().getWorldTypeItem(NoCaseKey.create(pPlayer.getWorld().getName()));
		for (Inventory sInv : tCheckInvs) {
			int tInvSize = sInv.getSize();
			if (sInv instanceof PlayerInventory) {
				// Goes four slots past getSize so that the armour slots are included as well.
				tInvSize += 4;// 包含盔甲栏
			}
			boolean tInvChanged = false;
			for (int i = 0; i < tInvSize; i++) {
				ItemStack sItem = sInv.getItem(i);
				if (!BukkitUtil.isValidItem(sItem)) continue;
				CheckResult tCheckResult;
				boolean tThisItemChanged = false;
				// The item itself is tested first; its NBT is scanned only when the item as a
				// whole is not banned.
				if ((tCheckResult = checkExist(pPlayer, sItem, tWorldItems, Flag.INV)).mFind) {
					if (tCheckResult.mCheckedData.isConfiscate()) {
						// A banned item found directly is removed only when its rule confiscates;
						// otherwise it is merely counted.
						sInv.setItem(i, null);
						confiscateCount++;
						tThisItemChanged = true;
						tInvChanged = true;
					}
				} else if ((tCheckResult = checkExistInNBT(pPlayer, sItem, tWorldItems, Flag.INV)).mFind) {
					if (tCheckResult.mCheckedData.isConfiscate()) {
						if (isRemoveItemFromNBT()) {
							// When removal from NBT is enabled, the nested banned item has already
							// been stripped, so the slot keeps the cleaned copy instead of losing
							// the whole item.
							sInv.setItem(i, tCheckResult.mHandledItem);
						} else {
							sInv.setItem(i, null);
						}
						confiscateCount++;
						tThisItemChanged = true;
						tInvChanged = true;
					} else if (tCheckResult.mHandledItem != null) {
						// A default NBT value was written into the item.
						sInv.setItem(i, tCheckResult.mHandledItem);
						tThisItemChanged = true;
						tInvChanged = true;
					}
				} else continue;
				// checkedCount counts every banned item found, while confiscateCount counts only
				// removals, so "found 3, confiscated 1" is possible.
				checkedCount++;
				if (tThisItemChanged) {// 仅对修改过的物品通知玩家
					Log.send(pPlayer, tCheckResult.mCheckedData.getReason());
				}
			}
			// Custom inventories are told when at least one slot changed, so they can commit the
			// edits.
			if (tInvChanged && sInv instanceof CCInventory) {
				((CCInventory) sInv).onOpEnd();
			}
		}
		if (pNotify) {
			Log.info(pSender, "检查了玩家 " + pPlayer.getName() + " 的 " + tCheckInvs.size() + " 个背包");
			if (checkedCount == 0 && confiscateCount == 0) {
				Log.send(pSender, "未发现任何禁用物品");
			} else {
				Log.send(pSender, "发现禁用物品 " + checkedCount + " 件,没收了 " + confiscateCount + " 件");
			}
		}
	}

	private boolean isKeyOfId(String pKey) {
		if (StringUtil.isEmpty(pKey)) return false;
		return mIdKeys.contains(pKey.toLowerCase());
	}

	private boolean isKeyOfDamage(String pKey) {
		if (StringUtil.isEmpty(pKey)) return false;
		return mDamageKeys.contains(pKey.toLowerCase());
	}

	public boolean isRemoveItemFromNBT() {
		return mRemoveItemFromNBT;
	}

	/**
	 * Walks the NBT depth-first and returns the first hit, with mDeep set to the depth of the
	 * compound that held the matching id and damage. Example: a chest tag
	 * {Items:[{id:"minecraft:stone", Damage:0s}]} is scanned at depth 0, the Items list at 1 and
	 * the entry compound at 2; a hit there gets mDeep 2, so the list at depth 1 (1 == 2-1) removes
	 * the entry, and the root does not.
	 */
	public CheckResult isListItemInNBT(Player pPlayer, Object pNBTTag, int pDeep, WorldItemList pWorldItems, Flag[] pFlags) {
		if (pNBTTag == null) {
			return CheckResult.notFind();
		}
		if (BINBTUtil.isNBTTagCompound(pNBTTag)) {
			Map<String, Object> tNBTContents = getTagCompoundValue(pNBTTag);// 获取NBT内容
			if (tNBTContents == null || tNBTContents.isEmpty()) return CheckResult.notFind();
			// 开始遍历NBT内容
			HashSet<Integer> tFindDamages = new HashSet<>();
			HashSet<ItemData> tFindMates = new HashSet<>();
			Object tItemNBTTag = null;// 物品的NBT
			HashMap<String, Object> tContainerTags = new HashMap<>();// 需要继续递归寻找的标签
			for (Map.Entry<String, Object> sEntry : tNBTContents.entrySet()) {
				String tNBTLabel = sEntry.getKey();
				Object tNBTValue = sEntry.getValue();
				// 首先遍历, 标记需要继续遍历的内容, 同时获取想要的任何东西
				if (BINBTUtil.isNBTTagCompound(tNBTValue)) {
					tContainerTags.put(tNBTLabel, tNBTValue);
					// A compound labelled "tag" is the item's own NBT and is passed to checkItem
					// for NBT rules; it is still queued for recursion.
					if (tNBTLabel.equalsIgnoreCase("tag")) {// 物品NBT
						tItemNBTTag = tNBTValue;
					}
					continue;
				}
				if (BINBTUtil.isNBTTagList(tNBTValue)) {
					tContainerTags.put(tNBTLabel, tNBTValue);
					continue;
				}
				// String ids are resolved by name; materials that the world list does not cover
				// are ignored.
				if (BINBTUtil.isNBTTagString(tNBTValue) && isKeyOfId(tNBTLabel)) {
					String typeStr = BINBTUtil.getNBTTagStringValue(tNBTValue);
					Material tMate = getMaterial(typeStr);
					if (tMate != Material.AIR) {
						ItemData tItemData = pWorldItems.mBuildItems.get(tMate);
						if (tItemData != null)
							tFindMates.add(tItemData);
					}
					continue;
				}
				// Short and int values are both read, because the same number can act as a numeric
				// id, as a damage, or as neither, depending on the label.
				if (BINBTUtil.isNBTTagShort(tNBTValue) || BINBTUtil.isNBTTagInt(tNBTValue)) {
					int tdamage;
					if (BINBTUtil.isNBTTagShort(tNBTValue)) {// 大概没mc会用byte表示这个
						tdamage = BINBTUtil.getNBTTagShortValue(tNBTValue);
					} else {
						tdamage = BINBTUtil.getNBTTagIntValue(tNBTValue);
					}
					if (isKeyOfId(tNBTLabel)) {
						Material tid = Material.getMaterial(tdamage);
						if (tid != Material.AIR) {
							ItemData tItemData = pWorldItems.mBuildItems.get(tid);
							if (tItemData != null)
								tFindMates.add(tItemData);
						}
					}
					if (isKeyOfDamage(tNBTLabel)) {
						// Negative damages are ignored.
						if (tdamage >= 0) {
							tFindDamages.add(tdamage);
						}
					}
				}
			}
			// 同时取得了ID和damage时, 检查是否有禁用物品
			if (!tFindMates.isEmpty() && !tFindDamages.isEmpty()) {
				// tItemNBTTag may still be null when there is no "tag" key; NBT rules then find no
				// content and are skipped.
				NBTGettorDirect tNBTGettor = new NBTGettorDirect(tItemNBTTag);
				for (ItemData sItemData : tFindMates) {
					CheckResult tResult = checkItem(pPlayer, sItemData, tFindDamages, pFlags, tNBTGettor);
					if (tResult.mFind) {
						tResult.mDeep = pDeep;
						return tResult;
					}
				}
			}
			// 接着, 遍历未搜索完毕的复合/列表, 继续深入检查
			for (Map.Entry<String, Object> entry : tContainerTags.entrySet()) {
				CheckResult tResult = isListItemInNBT(pPlayer, entry.getValue(), pDeep + 1, pWorldItems, pFlags);
				if (tResult.mFind) {
					// Only the direct parent of the matching compound removes it, and not when the
					// hit was handled by setting a default value.
					if (isRemoveItemFromNBT() && pDeep == tResult.mDeep - 1 && !tResult.mSetDefNBTValue) {
						NBTUtil.invokeNBTTagCompound_remove(pNBTTag, entry.getKey());
					}
					return tResult;
				}
			}
			return CheckResult.notFind();
		}
		// NBT的List内还是有可能有混进去的NBTTag
		if (BINBTUtil.isNBTTagList(pNBTTag)) {
			List<Object> tNBTValues = NBTUtil.getNBTTagListValue(pNBTTag);// 获取NBT内容
			if (tNBTValues == null || tNBTValues.isEmpty()) return CheckResult.notFind();
			for (Object sNBTObj : tNBTValues) {
				// Primitive list elements cannot contain items and are skipped.
				if (!(BINBTUtil.isNBTTagCompound(sNBTObj) || BINBTUtil.isNBTTagList(sNBTObj))) continue;
				CheckResult tResult = isListItemInNBT(pPlayer, sNBTObj, pDeep + 1, pWorldItems, pFlags);
				if (tResult.mFind) {
					if (isRemoveItemFromNBT() && pDeep == tResult.mDeep - 1 && !tResult.mSetDefNBTValue) {
						// The element is removed from the list object returned by
						// getNBTTagListValue.
						tNBTValues.remove(sNBTObj);
					}
					return tResult;
				}
			}
			return CheckResult.notFind();
		}
		return CheckResult.notFind();
	}

}
