/*
 * Keeps one ban-list file as a map from Material to ItemData, filled through ItemManager on each
 * reload. The check, add and remove commands walk the levels item → damage → NBT label → NBT
 * value. add and remove edit both the in-memory map and the matching config section, then save
 * without rewriting the config from the map. check records in mModifiedData the part of the path
 * it has examined, so callers can show where a lookup stopped. add refuses entries that check
 * already finds, and remove refuses entries it does not find. onItemListChange is a hook that runs
 * after each successful edit.
 */
package cc.bukkitPlugin.banitem.check.itemlist;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.check.ConfigResult;
import cc.bukkitPlugin.banitem.check.datanode.DamageData;
import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.check.nbtvalue.WrapNBTValue;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.AFileManager;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public abstract class ItemHandler extends AFileManager<BanItem> {
    public static final NoCaseKey mDefaultWorld = NoCaseKey.create("/default/");

    /**
     * The keys are the items configured in this file. A simple list stores only item and damage
     * names, with no NBT rules.
     */
    public final HashMap<Material, ItemData> mItems = new HashMap<>();
    protected ItemManager mItemMan;
    protected boolean mSimpleItem = false;

    public ItemHandler(ItemManager pItemMan, NoCaseKey pWorld, String pFileName, String pVersion) {
        super(pItemMan.getPlugin(), pFileName, pVersion);
        mItemMan = pItemMan;
    }

    public abstract String getCategoryDesc();

    @Override
    public boolean reloadConfig(CommandSender pSender) {
        // Order matters: the file is loaded, then updated, then the map is rebuilt from mConfig,
        // and only then saved.
        if (!super.reloadConfig(pSender)) return false;

        //开始读取配置
        this.checkUpdate();
        this.mItems.clear();
        this.mItems.putAll(mItemMan.loadItemFromConfig(mConfig, this.mSimpleItem));
        // false means mConfig is saved as loaded and is not rewritten from mItems.
        this.saveConfig(pSender, false);

        return true;
    }

    public ItemData getItemData(Material pMate) {
        return this.mItems.get(pMate);
    }

    /**
     * 检查命令指定的配置项是否存在
     *
     * @param pSender   发送者
     * @param pCmdParam 命令解析的参数
     * @return 检查结果
     */
    public ConfigResult check(CommandSender pSender, AnalyseResult pCmdParam) {
        // A fresh result is built each time. mModifiedData grows level by level even when the
        // lookup fails, so sendInfo shows the path that was queried.
        ConfigResult tCfgResult = new ConfigResult(this.mSimpleItem);
        ItemData tItemData = this.mItems.get(pCmdParam.mItem);
        tCfgResult.mModifiedData = new ItemData(pCmdParam.mItem, this.mSimpleItem);
        if (tItemData == null) return tCfgResult.noItemFound(pCmdParam.mItem);
        // A command naming only the item is found once the item exists.
        if (pCmdParam.mDamage == null) return tCfgResult.setFind(true);
        DamageData tDamageData = tItemData.mDamages.get(pCmdParam.mDamage);
        DamageData tFoundDData = new DamageData(pCmdParam.mDamage);
        tCfgResult.mModifiedData.mDamages.put(tFoundDData.mValue, tFoundDData);
        if (tDamageData == null) return tCfgResult.noDamageFound(pCmdParam.mDamage);

        // Simple lists have no NBT level, so a matching damage is enough.
        if (this.mSimpleItem) return tCfgResult.setFind(true);
        if (pCmdParam.mNBTLabel == null) return tCfgResult.setFind(true);

        // Its section name keeps the "???" suffix unless a matching configured entry supplies its
        // real name below.
        NBTData tFoundNData = new NBTData(DamageData.mNBTSectionPrefix + "???");
        tFoundNData.setRawNBTLabel(pCmdParam.mNBTLabel);
        tFoundDData.mTypeNBT.put(tFoundNData, tFoundNData.mSectionName);
        ArrayList<NBTData> tNBTDatas = tDamageData.find(pCmdParam.mNBTLabel);
        if (tNBTDatas.isEmpty()) return tCfgResult.noNBTLabelFound(pCmdParam.mNBTLabel);
        if (pCmdParam.mNBTValue == null) {
            // With only a label given, the first rule with that label counts as the match.
            tFoundNData.mSectionName = tNBTDatas.get(0).mSectionName;
            return tCfgResult.setFind(true);
        }
        tFoundNData.mNBTValue = new WrapNBTValue(pCmdParam.mNBTValue);
        for (NBTData sData : tNBTDatas) {
            // Values are matched by raw text ignoring case, not by range; an entry with no value
            // has none to match.
            if (sData.mNBTValue != null && sData.mNBTValue.getRawValue().equalsIgnoreCase(pCmdParam.mNBTValue)) {
                tFoundNData.mSectionName = sData.mSectionName;
                return tCfgResult.setFind(true);
            }
        }
        return tCfgResult.noNBTValueFound(pCmdParam.mNBTLabel, pCmdParam.mNBTValue);
    }

    public ConfigResult add(CommandSender pSender, AnalyseResult pCmdParam) {
        // This check result is only used to reject duplicates. A new result is built below for the
        // edit that is made.
        ConfigResult tCfgResult = this.check(pSender, pCmdParam);
        if (tCfgResult.mFind) {
            Log.send(pSender, "§c以下配置项已经存在于 " + this.getCategoryDesc() + " 的配置中");
            tCfgResult.sendInfo(pSender, "§c  >");
            return null;
        }

        //配置项不存在于配置中
        boolean createItemSec = false;
        boolean createDamageSec = false;
        boolean hasError = false;
        String tErrorMsg = null;
        tCfgResult = new ConfigResult(this.mSimpleItem);
        ItemData tItemData = this.mItems.get(pCmdParam.mItem);
        tCfgResult.mModifiedData = new ItemData(pCmdParam.mItem, this.mSimpleItem);
        if (tItemData == null) {
            tItemData = new ItemData(pCmdParam.mItem, this.mSimpleItem);
            createItemSec = true;
        } else {
            // Copies the existing item's base info into the result so the report shows it.
            tItemData.writeBaseInfo(tCfgResult.mModifiedData);
        }

        // The section is created even when the item is new. On failure it is removed again in the
        // error branch.
        CommentedSection tSection = this.mConfig.getOrCreateSection(tItemData.mMaterial.name());
        // Without a damage the command only sets item-level defaults. For simple lists there is
        // nothing to set.
        if (pCmdParam.mDamage == null) { //这里不考虑设置DEFAULT值时, 配置项已经存在的情况
            if (!this.mSimpleItem) {
                if (createItemSec) {
                    tItemData.readBaseInfo(pCmdParam);
                }
                tItemData.applyDefault();
                tItemData.writeBaseInfo(tCfgResult.mModifiedData);
            }
        } else {
            if (!this.mSimpleItem) {
                tItemData.writeBaseInfo(tCfgResult.mModifiedData);
            }
            DamageData tDamageData = tItemData.mDamages.get(pCmdParam.mDamage);
            DamageData tEditDData = new DamageData(pCmdParam.mDamage);
            tCfgResult.mModifiedData.mDamages.put(tEditDData.mValue, tEditDData);
            if (tDamageData == null) {
                tDamageData = new DamageData(pCmdParam.mDamage);
                createDamageSec = true;
                // A new item must have its own section content written before the damage
                // sub-section is added under it.
                if (createItemSec) tItemData.save(null, tSection);

                if (this.mSimpleItem) {
                    // In a simple list the damage entry is a plain name value rather than a
                    // section.
                    tSection.set(ItemData.mDamageSectionPrefix + pCmdParam.mDamage, pCmdParam.mItemName);
                } else {
                    CommentedSection tDamageSec = tSection.getOrCreateSection(ItemData.mDamageSectionPrefix + pCmdParam.mDamage);
                    tDamageSec.set(ItemData.SEC_NAME, pCmdParam.mItemName);
                }
            }
            if (!this.mSimpleItem) {
                if (pCmdParam.mNBTLabel == null) { // 写入默认本data节点默认值
                    if (createDamageSec) {
                        tDamageData.readBaseInfo(pCmdParam);
                    }
                    tDamageData.writeBaseInfo(tEditDData);
                } else {
                    // 获取不重复的key
                    String tNewKey = DamageData.mNBTSectionPrefix + pCmdParam.mItemName;
                    int tIndex = 1;
                    while (tDamageData.mTypeNBT.values().contains(tNewKey)) {
                        tNewKey = DamageData.mNBTSectionPrefix + pCmdParam.mItemName + "_" + (tIndex++);
                    }
                    NBTData tData = new NBTData(tNewKey);

                    tData.readBaseInfo(pCmdParam);
                    tData.setRawNBTLabel(pCmdParam.mNBTLabel);
                    if (pCmdParam.mNBTValue != null) {
                        // The value was already compiled while the command was parsed. A null here
                        // means the compile failed, and nothing is added.
                        tData.mNBTValue = pCmdParam.mNBTObjValue;
                        tData.mDefNBTValue = pCmdParam.mDefNBTValue;
                        if (tData.mNBTValue == null) {
                            hasError = true;
                            tErrorMsg = "NBT值编译不通过";
                        }
                    }
                    if (!hasError) {
                        tDamageData.add(tData);
                        // The report gets a clone so that it does not share the rule's label list
                        // with the live data.
                        tEditDData.add(tData.clone());
                    }
                }
            } // END !SimpleItem

            // A new damage is only attached to the item once its NBT rule, if any, was accepted.
            if (!hasError && createDamageSec) {
                tItemData.add(tDamageData);
            }
        } // END pDamage == null


        if (!hasError) {
            if (createItemSec) {
                // Only a new item must be added to the map. An existing one was edited in place.
                this.mItems.put(tItemData.mMaterial, tItemData);
            }
            //写入磁盘
            tItemData.save(pSender, tSection);
            this.saveConfig(pSender, false);
            this.onItemListChange(pSender);
            Log.send(pSender, "以下物品配置已经添加到 " + this.getCategoryDesc() + " 的配置中");
        } else {
            // The sections made for this entry are dropped, so a later save does not write them.
            if (createItemSec) this.mConfig.remove(tItemData.mMaterial.name());
            else if (createDamageSec) tSection.remove(ItemData.mDamageSectionPrefix + pCmdParam.mDamage);
            Log.send(pSender, "以下物品配置由于 \"" + tErrorMsg + "\" 添加失败");
        }
        tCfgResult.sendInfo(pSender);
        return tCfgResult;
    }

    /**
     * 从配置中移除命令指定的配置项
     *
     * @param pSender   发送者
     * @param pCmdParam 命令解析的参数
     * @return 移除的配置
     */
    public ConfigResult remove(CommandSender pSender, AnalyseResult pCmdParam) {
        // Because check found the entry, the item and, when a label is given, the damage both
        // exist below, so their lookups are not null.
        ConfigResult tCfgResult = check(pSender, pCmdParam);
        if (!tCfgResult.mFind) {
            Log.send(pSender, "§c未在 " + this.getCategoryDesc() + " 中找到以下配置项");
            tCfgResult.sendInfo(pSender, "§c  >");
            Log.send(pSender, tCfgResult.mUnFitReason);
            return null;
        }

        //开始进行删除检查
        tCfgResult = new ConfigResult(this.mSimpleItem);
        tCfgResult.mModifiedData = null;
        boolean hasChange = false;
        if (pCmdParam.mDamage == null) {
            // With no damage given, the whole item and its section are dropped.
            tCfgResult.mModifiedData = this.mItems.remove(pCmdParam.mItem);
            if (tCfgResult.mModifiedData != null) {
                this.mConfig.remove(pCmdParam.mItem.name());
                hasChange = true;
            }
        } else {
            ItemData tItemData = this.mItems.get(pCmdParam.mItem);
            tCfgResult.mModifiedData = new ItemData(tItemData.mMaterial, this.mSimpleItem);
            tItemData.writeBaseInfo(tCfgResult.mModifiedData);
            CommentedSection tItemSection = this.mConfig.getOrCreateSection(pCmdParam.mItem.name());
            // NBT rules are only removed one by one when the item is not a simple node and a label
            // is given. Otherwise the whole damage entry goes.
            if (!tItemData.isSimpleNode() && pCmdParam.mNBTLabel != null) {
                DamageData tDamageData = tItemData.mDamages.get(pCmdParam.mDamage);
                DamageData tEditDamage = new DamageData(tDamageData.mValue);
                tDamageData.writeBaseInfo(tEditDamage);
                tCfgResult.mModifiedData.mDamages.put(tEditDamage.mValue, tEditDamage);
                CommentedSection tDamageSection = tItemSection.getOrCreateSection(ItemData.mDamageSectionPrefix + pCmdParam.mDamage);
                if (pCmdParam.mNBTValue == null) { //删除全部值为pNBTLabel的配置
                    // Removes every rule with this label, whatever its value, and moves each one
                    // into the report.
                    Collection<NBTData> tRemovedDatas = tDamageData.remove(pCmdParam.mNBTLabel);
                    if (!tRemovedDatas.isEmpty()) {
                        hasChange = true;
                        for (NBTData sData : tRemovedDatas) {
                            tDamageSection.remove(sData.mSectionName);
                            tEditDamage.mTypeNBT.put(sData, sData.mSectionName);
                        }
                    }
                } else { // 删除对应NBT和NBT值的配置
                    // Matches the value by raw text. At most one rule is removed this way.
                    NBTData tData = tDamageData.removeRaw(pCmdParam.mNBTLabel, pCmdParam.mNBTValue);
                    if (tData != null) {
                        hasChange = true;
                        tDamageSection.remove(tData.mSectionName);
                        tEditDamage.mTypeNBT.put(tData, tData.mSectionName);
                    }
                }
                if (hasChange && tDamageData.mTypeNBT.isEmpty()) {
                    //如果删除匹配配置后, 此某物品具有的此损坏值配置为空;则移除损坏值的相关配置;
                    tItemData.mDamages.remove(pCmdParam.mDamage);
                    tItemSection.remove(ItemData.mDamageSectionPrefix + pCmdParam.mDamage);
                }
            } else {
                DamageData tData = tItemData.mDamages.remove(pCmdParam.mDamage);
                if (tData != null) {
                    hasChange = true;
                    tItemSection.remove(ItemData.mDamageSectionPrefix + pCmdParam.mDamage);
                    tCfgResult.mModifiedData.mDamages.put(tData.mValue, tData);
                }
            }
            if (hasChange && tItemData.mDamages.isEmpty()) {
                //如果删除匹配配置后, 此某物品具有的损坏值配置为空;则移除物品的相关配置;
                this.mItems.remove(pCmdParam.mItem);
                this.mConfig.remove(pCmdParam.mItem.name());
            }
        }

        if (hasChange) {
            this.saveConfig(pSender, false);
            this.onItemListChange(pSender);
            Log.send(pSender, "已经从 " + this.getCategoryDesc() + " 中移除以下配置");
        } else {
            Log.send(pSender, this.getCategoryDesc() + "的配置未发生任何变化,以下配置移除失败");
        }
        tCfgResult.sendInfo(pSender);
        return tCfgResult;
    }

    @Override
    public boolean saveConfig(CommandSender pSender) {
        return this.saveConfig(pSender, false);
    }

    /**
     * true first serializes the whole mItems map into mConfig. false saves the sections as they
     * were edited.
     */
    public boolean saveConfig(CommandSender pSender, boolean pRewriteConfig) {
        if (pRewriteConfig) {
            this.mItemMan.saveItemToConfig(this.mConfig, this.mItems);
        }
        return super.saveConfig(pSender);
    }

    /**
     * 该ItemList发生了配置变化时调用,当前类不做任何处理
     */
    public void onItemListChange(CommandSender pSender) {
    }
}
