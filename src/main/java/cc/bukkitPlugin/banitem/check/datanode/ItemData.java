/*
 * Represents the ban rule for one material, holding child DamageData nodes keyed by damage value
 * (-1 for any) that inherit from it. A simple node skips the base fields and keeps only the damage
 * values, saved as plain name entries, while a normal node saves each damage as its own section
 * with a localized item name added. getByDamage and shouldCheck decide which child applies to an
 * item's damage, and mix merges another node of the same material into this one. Saving also
 * writes the numeric material id and removes damage sections no longer present.
 */
package cc.bukkitPlugin.banitem.check.datanode;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedValue;
import cc.bukkitPlugin.banitem.commons.local.LocalLanguage;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class ItemData extends BanData {
    public static final String SEC_ID = "CurrentId";
    public static final String SEC_NAME = "CurrentName";
    public static final String mDamageSectionPrefix = "damage@";
    public final Material mMaterial;
    public LinkedHashMap<Integer,DamageData> mDamages = new LinkedHashMap<>();
    private boolean mSimpleNode = false; //是否是精简节点

    public ItemData(Material pMaterial){
        this(pMaterial,false);
    }

    public ItemData(Material pMaterial,boolean pSimpleNode){
        this.mMaterial = pMaterial;
        this.mSimpleNode = pSimpleNode;
    }

    /**
     * Exact match first, then the -1 wildcard; e.g. with keys -1 and 5, damage 3 gets the -1 node
     * and damage 5 its own.
     */
    public DamageData getByDamage(int pDamage) {
        DamageData tData = mDamages.get(pDamage);
        if(tData == null && pDamage != -1){
            tData = mDamages.get(-1);
        }
        return tData;
    }

    /**
     * Copies the inherited reason and confiscate into this node so save writes them out
     * explicitly; simple nodes are left as they are.
     */
    public void applyDefault(){
        if(isSimpleNode()){return;}
        //没有直接写入的显式生效
        setReason(getReason());
        setConfiscate(isConfiscate());
    }

    /**
     * Nodes of another material or mode, or this node itself, are ignored. An empty damage map
     * already means every damage, so nothing is added; an unrestricted other side clears this map.
     */
    public void mix(ItemData pData){
        if(pData == null
                || pData.mMaterial != this.mMaterial
                || pData.mSimpleNode != this.mSimpleNode
                || pData == this){
            return;
        }
        if(mDamages.isEmpty()){return;}
        if(pData.mDamages.isEmpty()){
            mDamages.clear(); //如果对方不限定损伤,直接置空
        }else{
            DamageData tData ;
            for (DamageData sData:pData.mDamages.values()){
                // The incoming node is cloned so the other item's tree is neither reparented nor
                // altered.
                sData = sData.clone(); //复制一份出来比较保险

                tData = mDamages.get(sData.mValue);
                if(tData != null){
                    //有重合部分,进行待合并处理
                    tData.mix(sData);
                    // After merging into the existing node, a fresh clone of it replaces the
                    // entry, and add also gives that clone the replaced node's NBT children.
                    sData = tData;
                }
                add(sData.clone());
            }
        }
    }

    /**
     * 检查给定的data,是否有针对确定耐久值的监测项,如果有,则需要进行深度检查
     * @param pDamage 给定的data
     * @return 是否需要检查
     */
    public boolean shouldCheck(int pDamage){
        //没有损伤检测或者存在检测全部损伤的配置,或者存在对当前损伤配置,那么返回true
        return mDamages.isEmpty() || mDamages.containsKey(-1) || mDamages.containsKey(pDamage);
    }

    @Override
    public boolean load(CommandSender pSender,CommentedSection pSection) {
        //精简节点不读取基础信息
        if(!isSimpleNode()){
            super.load(pSender, pSection);

            //应用前置默认值
            applyDefault();

            //优化存储
            if(getFlagValue() == Flag.getFullFlagValue()){
                // A flag set equal to all flags matches the root default, so the key is dropped
                // from the section.
                pSection.remove(SEC_FLAG);
            }
        }

        // Clearing first makes a reload replace earlier damage nodes.
        mDamages.clear();
        int tDamage;
        for (Map.Entry<String,CommentedValue> sEntry:pSection.values().entrySet()){
            if(!sEntry.getKey().startsWith(mDamageSectionPrefix)){continue;} //非damage配置项

            //计算damage指针值
            tDamage = -1;
            try{
                // The text after the first @ is the damage: "damage@*" gives -1, "damage@ 5" gives
                // 5 after trim, "damage@-3" parses but DamageData raises it to -1, and "damage@x"
                // is warned about and skipped.
                String tMetaStr = sEntry.getKey().split("@",2)[1].trim();
                if(tMetaStr.equals("*")){
                    tDamage = -1;
                }else{
                    tDamage = Integer.parseInt(tMetaStr);
                }
            }catch (ArrayIndexOutOfBoundsException ignore){
                continue;
            } catch (NumberFormatException exp){
                Log.warn(pSender,"配置项 "+pSection.getCurrentPath()+"的damage名称 " +sEntry.getKey()+" 格式错误,应为 damage@数字");
                continue;
            }

            DamageData tData = new DamageData(tDamage);
            // Simple nodes take the key alone, whether or not its value is a section.
            if(isSimpleNode()){
                //仅作为存留damage使用
                add(tData);
                continue;
            }
            if(!(sEntry.getValue().getValue() instanceof CommentedSection)){continue;} //非节点
            if(tData.load(pSender, (CommentedSection) sEntry.getValue().getValue())){
                add(tData);
            }
        }
        return true;
    }

    @Override
    public boolean save(CommandSender pSender,CommentedSection pSection) {
        if(!isSimpleNode()) {
            // Resolving defaults first means inherited reason and confiscate are written
            // explicitly.
            applyDefault();

            //优化存储
            super.save(pSender, pSection);
            if (getFlagValue() == Flag.getFullFlagValue()) {
                pSection.remove(SEC_FLAG);
            }
        }

        LocalLanguage<?> tLanMan = LocalLanguage.getInstance(BanItem.getInstance());

        // The numeric material id is refreshed on every save.
        pSection.set(SEC_ID, mMaterial.getId());

        HashSet<String> tOldKeys = new HashSet<>(pSection.values().keySet());
        for(DamageData sData:mDamages.values()){
            //更新当前子节点
            String tDamageKey = mDamageSectionPrefix+sData.mValue;
            tOldKeys.remove(tDamageKey);

            if(!isSimpleNode()) {
                CommentedSection tSec = pSection.getOrCreateSection(tDamageKey);

                //将名称标记注入
                if (!tSec.contains(SEC_NAME)) {
                    // The localized name is added only when absent, so an edited name is kept; the
                    // damage value is passed as the item's durability.
                    tSec.set(SEC_NAME, tLanMan.getName(new ItemStack(mMaterial, 1, (short) sData.mValue)));
                }

                if (!sData.save(pSender, tSec)) {
                    pSection.remove(tDamageKey);
                }
            } else {
                // Removing and re-setting the existing value moves the key into the order of
                // mDamages while keeping its comments; a missing key gets the localized name as
                // its value.
                CommentedValue tValue = pSection.removeCommentedValue(tDamageKey);
                if(tValue == null){
                    pSection.set(tDamageKey,tLanMan.getName(new ItemStack(mMaterial, 1, (short) sData.mValue)));
                    continue;
                }
                //保证注释及顺序
                pSection.set(tDamageKey,tValue);
                if(tValue.hasComments()){
                    pSection.setComments(tDamageKey,tValue.getComments());
                }
            }
        }
        //将剩余的老数据全部砍掉
        for(String sOldKey : tOldKeys){
            if(sOldKey.startsWith(mDamageSectionPrefix)){
                pSection.remove(sOldKey);
            }
        }
        return true;
    }

    @Override
    public ItemData clone() {
        // The base clone resolves inherited fields; the damage map is then rebuilt from deep
        // copies reparented to the copy.
        ItemData tClone = (ItemData) super.clone();
        tClone.mDamages = new LinkedHashMap<>();
        for (Map.Entry<Integer,DamageData> sEntry:mDamages.entrySet()){
            tClone.add(sEntry.getValue().clone());
        }
        return tClone;
    }

    /**
     * The node is parented to this item; if it replaces a different node for the same damage it
     * also takes that node's NBT children, while re-adding the same object changes nothing.
     */
    public void add(DamageData pDamage) {
        if(pDamage == null){return;}
        pDamage.setParent(this);
        DamageData tDamage = mDamages.put(pDamage.mValue,pDamage);
        if(tDamage != null){
            if(tDamage == pDamage){//重复了
                return;
            }
            pDamage.addAll(tDamage.mTypeNBT.keySet());
        }
    }

    public void addAll(Collection<DamageData> pDatas) {
        for (DamageData sData:pDatas){
            add(sData);
        }
    }

    public boolean isSimpleNode(){
        return mSimpleNode;
    }

    public void setSimple(boolean pSimpleNode){
        this.mSimpleNode = pSimpleNode;
    }

    @Override
    public void writeBaseInfo(BanData pData){
        pData.mConfiscate = this.isConfiscate();
        pData.mReason = this.getReason();
        pData.mFlags = mFlags == null?null:new HashSet<> (mFlags);
        pData.mFlagValues = mFlagValues;
    }
}
