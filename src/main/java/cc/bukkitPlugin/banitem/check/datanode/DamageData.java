/*
 * Represents the rule for one damage value of an item, with -1 standing for any damage, plus an
 * ordered map of NBT-specific child rules that inherit from it through setParent. load and save
 * handle the base fields and every section whose key starts with nbt@, and save removes nbt@
 * sections with no current entry. An empty NBT map means the rule applies regardless of NBT, which
 * mix relies on when merging two nodes of the same damage value.
 */
package cc.bukkitPlugin.banitem.check.datanode;

import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class DamageData extends BanData {
    public static final String mNBTSectionPrefix = "nbt@";
    public final int mValue;
    public LinkedHashMap<NBTData,String/*片段节点名称*/> mTypeNBT = new LinkedHashMap<>();

    /**
     * Values below -1 are raised to -1, so damage -3 behaves like the wildcard.
     */
    public DamageData(int pDamage){
        mValue = Math.max(-1,pDamage);
    }

    public void mix(DamageData pData){
        if(pData == null || pData.mValue != this.mValue){return;}
        // An empty map already covers all NBT, so merging cannot widen it; if the other side is
        // unrestricted, this one becomes unrestricted too.
        if(mTypeNBT.isEmpty()) {return;}
        if(pData.mTypeNBT.isEmpty()){
            mTypeNBT.clear(); //如果对方不限定NBT,直接置空
        }else{
            for (NBTData sData:pData.mTypeNBT.keySet()){
                add(sData.clone());
            }
        }
    }

    @Override
    public boolean load(CommandSender pSender,CommentedSection pSection) {
        super.load(pSender, pSection);
        // Clearing first makes a reload replace earlier entries instead of adding to them; the
        // full key, such as nbt@x, becomes the child's section name.
        mTypeNBT.clear();
        for (Map.Entry<String, CommentedValue> sEntry:pSection.values().entrySet()){
            if(!sEntry.getKey().startsWith(mNBTSectionPrefix)){continue;} //非NBT配置区
            if(!(sEntry.getValue().getValue() instanceof CommentedSection)){continue;} //非节点
            NBTData tData = new NBTData(sEntry.getKey());
            if(tData.load(pSender, (CommentedSection) sEntry.getValue().getValue())){
                add(tData);
            }
        }
        return true;
    }

    @Override
    public boolean save(CommandSender pSender,CommentedSection pSection) {
        super.save(pSender, pSection);
        // Keys are captured before writing so that nbt@ sections without a current entry can be
        // deleted afterwards; other keys are kept.
        HashSet<String> tOldKeys = new HashSet<>(pSection.values().keySet());
        for(NBTData sData:mTypeNBT.keySet()){
            tOldKeys.remove(sData.mSectionName);
            if(!sData.save(pSender, pSection.getOrCreateSection(sData.mSectionName))){
                pSection.remove(sData.mSectionName);
            }
        }
        //将剩余的老数据全部砍掉
        for(String sOldKey : tOldKeys){
            if(sOldKey.startsWith(mNBTSectionPrefix)){
                pSection.remove(sOldKey);
            }
        }
        return true;
    }

    @Override
    public DamageData clone() {
        DamageData tClone = (DamageData) super.clone();
        // super.clone() copies the map reference, so a new map of cloned children, each reparented
        // to the copy by add, keeps the two trees apart.
        tClone.mTypeNBT = new LinkedHashMap<>();
        for (NBTData sData:mTypeNBT.keySet()) {
            tClone.add(sData.clone());
        }
        return tClone;
    }

    @Override
    public String toString() {
        // Example: a fresh node for damage 3 gives "3|null|0|null"; BanData.equals uses this, so
        // NBT children do not affect equality.
        return new StringBuilder(mValue+"")
                .append('|')
                .append(super.toString())
                .toString();
    }

    /**
     * Matches on the raw label by exact equality and keeps map order.
     */
    public ArrayList<NBTData> find(String pNBTLabel) {
        ArrayList<NBTData> tList = new ArrayList<> ();
        for (NBTData sData:mTypeNBT.keySet()){
            if(!sData.getRawNBTLabel().equals(pNBTLabel)){continue;}
            tList.add(sData);
        }
        return tList;
    }

    public NBTData findRaw(String pNBTLabel,String pNBTValue) {
        for (NBTData sData:mTypeNBT.keySet()){
            if(sData.matchRaw(pNBTLabel, pNBTValue)){
                return sData;
            }
        }
        return null;
    }

    /**
     * Removal goes through the iterator so entries can be dropped while scanning.
     */
    public ArrayList<NBTData> remove(String pNBTLabel) {
        ArrayList<NBTData> tList = new ArrayList<> ();
        Iterator<Map.Entry<NBTData, String>> sIt = mTypeNBT.entrySet().iterator();
        while(sIt.hasNext()){
            NBTData tData = sIt.next().getKey();
            if(!tData.getRawNBTLabel().equals(pNBTLabel)){continue;}
            sIt.remove();
            tList.add(tData);
        }
        return tList;
    }

    public NBTData removeRaw(String pNBTLabel,String pNBTValue) {
        Iterator<Map.Entry<NBTData, String>> sIt = mTypeNBT.entrySet().iterator();
        while(sIt.hasNext()){
            NBTData tData = sIt.next().getKey();
            if(!tData.matchRaw(pNBTLabel, pNBTValue)){continue;}
            sIt.remove();
            return tData;
        }
        return null;
    }

    /**
     * The child is reparented before insertion; if an equal key already exists, LinkedHashMap
     * keeps the existing key object and only replaces its section-name value.
     */
    public void add(NBTData pData) {
        if(pData == null){return;}
        pData.setParent(this);
        mTypeNBT.put(pData,pData.mSectionName);
    }

    public void addAll(Collection<NBTData> pDatas) {
        for (NBTData sData:pDatas){
            add(sData);
        }
    }
}
