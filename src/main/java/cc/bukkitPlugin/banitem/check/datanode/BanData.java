/*
 * Holds one ban rule: a reason, a confiscate switch and a set of Flags mirrored in an int bitmask.
 * Any field left null is resolved through getParent() up to a shared root that supplies the
 * defaults. Nodes are linked with setParent, as ItemData and DamageData do for their children, so
 * a getter on a child returns the nearest explicitly set value. load reads the fields from a
 * CommentedSection and save writes back only this node's own fields. Equality, hashing and canMix
 * compare these fields, and hasMatchedFlagsPermission checks a player against the flags in force.
 */
package cc.bukkitPlugin.banitem.check.datanode;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;
import cc.bukkitPlugin.banitem.manager.PermissionMan;
import cc.bukkitPlugin.banitem.util.ResultObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BanData implements Cloneable{
    public static final String SEC_CONFISCATE = "Confiscate";
    public static final String SEC_REASON = "Reason";
    public static final String SEC_FLAG = "Flags";
    public static String mDefaultReason = "该物品已经被禁用";
    public static boolean mDefaultConfiscate = true;
    /**
     * Every Flag value in an unmodifiable set, so callers cannot change the root's getFlags()
     * result.
     */
    public static final Set<Flag> mDefaultFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(Flag.values())));

    //基线
    private static BanData mRoot = new BanData(){
        // The root answers from the static defaults rather than its fields, so a later change to
        // mDefaultReason or mDefaultConfiscate reaches every node that inherits them.
        @Override
        public String getReason() {
            return mDefaultReason;
        }

        @Override
        public boolean isConfiscate() {
            return mDefaultConfiscate;
        }

        @Override
        public Set<Flag> getFlags() {
            return mDefaultFlags;
        }

        @Override
        public int getFlagValue() {
            return Flag.getFullFlagValue();
        }

        // Returning null ends every parent chain here; the cycle walk in setParent relies on this
        // to stop.
        @Override
        public BanData getParent() {
            return null;
        }
    };
    static{
        // The fields are filled too, so code reading the root's raw fields, such as toString, sees
        // the defaults; setFlags also fills the bitmask.
        mRoot.mReason = mDefaultReason;
        mRoot.setFlags(Arrays.asList(Flag.values()));
        mRoot.mConfiscate = true;
    }

    public String mReason = null; //封禁原因
    public Boolean mConfiscate = null; //是否没收这个物品 空表示继承父节点
    /**
     * Null means inherit from the parent; a non-null empty set means no flags at all, and
     * getFlagValue tests this null rather than the bitmask.
     */
    public Set<Flag> mFlags = null;
    /**
     * Bit i is set when the flag with ordinal i is present, e.g. ordinals 0 and 2 give 5; addFlag
     * and setFlags keep it in step with mFlags.
     */
    int mFlagValues = 0;
    private BanData mParent = null;

    /**
     * Inherited values are resolved and stored explicitly in the copy, so it keeps the same
     * effective reason, confiscate and flags; the parent reference itself is shared.
     */
    @Override
    protected BanData clone() {
        try {
            BanData tClone = (BanData) super.clone();
            tClone.setConfiscate(isConfiscate());
            tClone.setReason(getReason());
            // super.clone() copies the mFlags reference, and setFlags returns early on the same
            // set, so without a fresh set the copy and the original would share one.
            tClone.mFlags = new HashSet<>();
            tClone.setFlags(getFlags());
            return tClone;
        } catch (CloneNotSupportedException e) {
            Log.severe(e);
            return null;
        }
    }

    /**
     * Missing keys leave reason and confiscate null so they inherit. Always returns true.
     */
    public boolean load(CommandSender pSender, CommentedSection pSection) {
        mConfiscate = pSection.getBoolean(SEC_CONFISCATE, null);
        mReason = Log.color(pSection.getString(SEC_REASON, null));
        String[] rawFlags = pSection.getString(SEC_FLAG, "").split(",");
        HashSet<Flag> tFlags = new HashSet<>();
        for(String sRawFlag:rawFlags){
            sRawFlag = sRawFlag.trim();
            if(sRawFlag.isEmpty()){continue;}
            // A wildcard selects all flags and stops parsing, so "*, foo" yields every flag
            // without a warning for foo.
            if(sRawFlag.equals("*")||sRawFlag.equalsIgnoreCase("all") ||sRawFlag.equalsIgnoreCase("any")){
                tFlags.addAll(Arrays.asList(Flag.values()));
                break;
            }
            Flag tFlag = Flag.getFlag(sRawFlag);
            if(tFlag == null){
                Log.warn(pSender,"配置项 "+pSection.getCurrentPath()+" 的Flag配置错误,未知的Flag名称["+sRawFlag+"]");
                continue;
            }
            tFlags.add(tFlag);
        }
        // If no valid name was found the current flags are kept as they are, null meaning
        // inheritance, rather than cleared.
        if(!tFlags.isEmpty()){
            setFlags(tFlags);
        }
        return true;
    }

    /**
     * Writes this node's own fields only, so inherited values are not copied into the section.
     */
    public boolean save(CommandSender pSender, CommentedSection pSection) {
        pSection.set(SEC_CONFISCATE,mConfiscate);
        pSection.set(SEC_REASON,mReason);
        StringBuilder flagStr = new StringBuilder();
        if(CollUtil.isNotEmpty(mFlags)){
            for (Flag sFlag:mFlags){
                flagStr.append(',').append(sFlag.getName());
            }
            // Strips the leading comma left by the loop.
            if(flagStr.length() != 0){
                flagStr.deleteCharAt(0);
            }
        }
        // Null or empty flags are written as null rather than an empty string.
        if(flagStr.length() == 0){
            pSection.set(SEC_FLAG,null);
        }else{
            pSection.set(SEC_FLAG, flagStr.toString());
        }
        return true;
    }

    @Override
    public boolean equals(Object pObj) {
        // Compares toString output, i.e. raw reason, bitmask and confiscate, ignoring parents: two
        // fresh nodes of the same class are equal even under different parents.
        return pObj != null && pObj.getClass() == getClass() && toString().equals(pObj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return mReason+'|'+mFlagValues+'|'+mConfiscate;
    }

    public BanData getParent() {
        // A node without its own parent falls back to the shared root.
        return mParent == null?mRoot:mParent;
    }

    /**
     * Walks up from pData; if the walk reaches this node, linking would make a cycle and the call
     * is silently ignored. A null pData ends the walk at once and resets the parent to the root.
     */
    public void setParent(BanData pData) {
        BanData tNowParent = pData;
        //防止互为父子
        while(tNowParent != null && tNowParent != this){
            tNowParent = tNowParent.getParent();
        }
        if(tNowParent == null){
            mParent = pData;
        }
    }

    public String getReason() {
        return mReason==null?getParent().getReason():mReason;
    }

    /**
     * Null or empty reasons are ignored, so this setter cannot turn a reason back into
     * inheritance.
     */
    public void setReason(String pReason) {
        if(StringUtil.isNotEmpty(pReason)){
            mReason = pReason;
        }
    }

    public void setConfiscate(Boolean pConfiscate) {
        this.mConfiscate = pConfiscate;
    }

    public boolean isConfiscate() {
        return mConfiscate==null?getParent().isConfiscate():mConfiscate;
    }

    public void addFlag(Flag pFlag){
        mFlagValues |= 1 << pFlag.ordinal();
        if (mFlags == null) {
            mFlags = new HashSet<>();
        }
        mFlags.add(pFlag);
    }

    /**
     * Null or empty input leaves mFlags null (inherit) if it was null, or an empty set (no flags)
     * if a set already existed.
     */
    public void setFlags(Collection<Flag> pFlags) {
        if(mFlags == pFlags){
            return;
        }
        mFlagValues = 0;
        if(mFlags!=null){
            mFlags.clear();
        }
        if(CollUtil.isNotEmpty(pFlags)){
            for(Flag sFlag:pFlags){
                addFlag(sFlag);
            }
        }
    }

    public Set<Flag> getFlags() {
        return mFlags==null?getParent().getFlags():mFlags;
    }

    /**
     * 查询当前是否符合匹配给定的一个标识
     * @param pFlags 给定的标识列表
     */
    public boolean existAnyOneFlag(Flag... pFlags) {
        // Example: effective bits 0b0101 and flags with ordinals 1 and 2 give mask 0b0110; the AND
        // is 0b0100, so true.
        if(CollUtil.isEmpty(pFlags)){return false;}
        int tFlagValue = 0;
        for(Flag sFlag:pFlags){
            tFlagValue |= 1 << sFlag.ordinal();
        }
        return (getFlagValue() & tFlagValue) != 0;
    }

    /**
     * 查询当前匹配的标识有哪些
     * @param pFlags 给定的标识列表
     */
    public ArrayList<Flag> matchedFlags(Flag... pFlags) {
        ArrayList<Flag> tMatchedFlags = new ArrayList<>();
        if(CollUtil.isNotEmpty(pFlags)){
            Flag tFlag;
            // The result keeps the order of pFlags and repeats any duplicate that matches.
            int tmpFlagValue = getFlagValue();
            for(int i=0;i<pFlags.length;++i){
                tFlag = pFlags[i];
                if((tmpFlagValue & (1 << tFlag.ordinal())) != 0){
                    tMatchedFlags.add(tFlag);
                }
            }
        }
        return tMatchedFlags;
    }

    /**
     * 查询玩家是否拥有匹配输入标识的权限
     */
    public boolean hasMatchedFlagsPermission(Player pPlayer,Material pMate, Integer pDamage, Flag... pFlags) {
        // A null player is refused, while an empty flag list passes.
        if(pPlayer == null){return false;}
        if(CollUtil.isNotEmpty(pFlags)){
            PermissionMan tMan = BanItem.getInstance().getManager(PermissionMan.class);
            // An NBT node passes its section name so permission lookups can be specific to that
            // entry.
            String tNBTNode = this instanceof NBTData?((NBTData) this).mSectionName:null;
            if(tMan.hasAllLowPermission(pPlayer, pMate, pDamage,tNBTNode)){ //如果全部样式权限都有权限,直接通过
                return true;
            }else{//至少有其中一个样式不具有权限,则需要依次检查
                for(Flag sFlag:pFlags){
                    // Flags this node does not set are skipped; each set flag needs either the
                    // high permission for the flag or the low permission for this material,
                    // damage, node and flag.
                    if((getFlagValue() & (1 << sFlag.ordinal())) != 0){
                        //存在样式
                        if(tMan.hasHighPermission(pPlayer, sFlag)){ //如果拥有高级权限,通过
                            continue;
                        }
                        if(tMan.hasLowPermission(pPlayer, pMate, pDamage,tNBTNode, sFlag)){ //拥有下级权限,通过
                            continue;
                        }
                        //全不满足,返回无权限;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public int getFlagValue() {
        return mFlags==null?getParent().getFlagValue():mFlagValues;
    }

    /**
     * Reasons are not compared; only the effective bitmask and confiscate must match.
     */
    public boolean canMix(BanData pData) {
        //标识与没收设置都相同时才能合并
        return getFlagValue() == pData.getFlagValue()
                && isConfiscate() == pData.isConfiscate();
    }

    /**
     * setReason ignores an empty reason, and setFlags with null or empty input yields no flags
     * instead of inheritance when a set already exists.
     */
    public void readBaseInfo(ResultObj pData){
        this.setConfiscate(pData.mConfiscate);
        this.setReason(pData.mReason);
        this.setFlags(pData.mFlags);
    }

    /**
     * Copies raw fields, null meaning inherit, and gives pData its own flag set so later changes
     * on either side stay separate.
     */
    public void writeBaseInfo(BanData pData){
        pData.mConfiscate = this.mConfiscate;
        pData.mReason = this.mReason;
        pData.mFlags = mFlags == null?null:new HashSet<> (mFlags);
        pData.mFlagValues = mFlagValues;
    }
}
