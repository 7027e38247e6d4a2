/*
 * Holds one NBT rule from a ban-list damage section: a label path into an item's NBT tag compound,
 * an optional value matcher and an optional default value. load reads the label, value and default
 * from a config section and save writes them back. setRawNBTLabel splits the raw label into path
 * parts with the static path helpers, and getNBTValue walks those parts through a tag compound or
 * its map. Equality, hashing and ordering all depend only on the raw label and the matcher's raw
 * value text.
 */
package cc.bukkitPlugin.banitem.check.datanode;

import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.check.nbtvalue.ANBTValue;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;
import cc.bukkitPlugin.banitem.util.BINBTUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class NBTData extends BanData implements Comparable<NBTData> {
    public static final String SEC_NBT_LABEL = "NBTLabel";
    public static final String SEC_NBT_VALUE = "NBTValue";
    public static final String SEC_DEF_NBT_VALUE = "DefNBTValue";

    //< ----- 静态工具函数 -----> ;
    public static final String PATH_SPLIT = "/|";
    /**
     * The negative lookbehind skips a separator that is preceded by '/'. For example, "a//|b"
     * stays one part (an escaped separator), while "a/|b" splits into "a" and "b".
     */
    public static final String PATH_SPLIT_REGX = "(?<!/)/\\|";
    public static final String PATH_SPLIT_CONVERT = "//|";

    /**
     * 根据路径读取NBT值,传入的 pTagCompound 必须是原始的
     *
     * @param pTagCompound
     * @param pPath
     * @param pCache       是否使用缓存读取
     * @return 值不存在则返回null
     */
    public static Object getNBTValueForPath(Object pTagCompound, List<String> pPath, boolean pCache) {
        // An empty path means the compound itself is the requested value.
        if (pPath.isEmpty()) return pTagCompound;
        Object tNBTValue = null;
        ListIterator<String> tIt = pPath.listIterator();
        while (tIt.hasNext()) {
            String sLabel = tIt.next();
            // The map is fetched from the current compound on each step, and pTagCompound is
            // advanced to the child below, so each label is looked up one level deeper.
            Map<String, Object> tMapValue = pCache
                    ? ItemCheck.getTagCompoundValue(pTagCompound)
                    : BINBTUtil.getNBTTagCompoundValue(pTagCompound);
            tNBTValue = tMapValue.get(sLabel);
            // Every label except the last must lead to a compound, otherwise the path does not
            // exist.
            if (tIt.hasNext() && !BINBTUtil.isNBTTagCompound(tNBTValue)) return null;
            pTagCompound = tNBTValue;
        }
        return tNBTValue;
    }

    /**
     * @param pTagContent NBT的TagCompound的HashMap
     * @param pCache      是否使用缓存读取
     * @return 值不存在则返回null
     * @see #getNBTValueForPath(Object, List, boolean)
     */
    public static Object getNBTValueForPath(Map<String, Object> pTagContent, List<String> pPath, boolean pCache) {
        Object tNBTValue = null;
        Map<String, Object> tMapValue = pTagContent;
        ListIterator<String> tIt = pPath.listIterator();
        while (tIt.hasNext()) {
            if (CollUtil.isEmpty(pTagContent)) return null;
            String sLabel = tIt.next();
            tNBTValue = tMapValue.get(sLabel);
            // The last label's value is returned as is, whatever its type, so it is not checked
            // for being a compound.
            if (!tIt.hasNext()) continue;

            if (!BINBTUtil.isNBTTagCompound(tNBTValue)) return null;
            tMapValue = pCache ? ItemCheck.getTagCompoundValue(tNBTValue) : BINBTUtil.getNBTTagCompoundValue(tNBTValue);
        }
        return tNBTValue;
    }

    /**
     * Each part is escaped before it is joined, so a label that itself contains "/|" survives
     * deserializeNBTPath. For example, ["a/|b","c"] gives "a//|b/|c".
     */
    public static String serializeNBTPath(List<String> pPath) {
        StringBuilder tSBuilder = new StringBuilder();
        ListIterator<String> tListIt = pPath.listIterator();
        while (tListIt.hasNext()) {
            tSBuilder.append(serializeNBTPartPath(tListIt.next()));
            if (tListIt.hasNext()) {
                tSBuilder.append(PATH_SPLIT);
            }
        }
        return tSBuilder.toString();
    }

    public static List<String> deserializeNBTPath(String pPathStr) {
        List<String> tPath = new ArrayList<>();
        // Empty parts are dropped, so "" and leading or trailing separators add no labels.
        for (String sPart : pPathStr.split(PATH_SPLIT_REGX)) {
            if (!sPart.isEmpty()) {
                tPath.add(deserializeNBTPartPath(sPart));
            }
        }
        return tPath;
    }

    /**
     * Escapes only the appended part; pPath is assumed to be already serialized.
     */
    public static String appendNBTPath(String pPath, String pAppend) {
        if (!pPath.isEmpty()) {
            pPath += PATH_SPLIT;
        }
        pPath += serializeNBTPartPath(pAppend);
        return pPath;
    }

    public static String serializeNBTPartPath(String pPath) {
        return pPath.replace(PATH_SPLIT, PATH_SPLIT_CONVERT);
    }

    public static String deserializeNBTPartPath(String pPath) {
        return pPath.replace(PATH_SPLIT_CONVERT, PATH_SPLIT);
    }

    //<----->
    public String mSectionName; // section 的名字, NBTLabel 的路径通过 /| 分割

    /**
     * The label text as written in config, kept so save, toString and the match methods can
     * compare or write it unchanged.
     */
    private String mRawNBTLabel = null;

    /**
     * nbt的标签, 等于NBT的路径列表
     */
    private ArrayList<String> mNBTLabels = new ArrayList<>(1);
    public ANBTValue mNBTValue = null;
    /**
     * 配置中 DefNBTValue 的值, 未配置时为null
     */
    public Object mDefNBTValue = null;

    public NBTData(String pSectionName) {
        mSectionName = pSectionName;
    }

    @Override
    public NBTData clone() {
        // The label list is given a fresh copy so edits to the clone's path do not change this
        // object's path.
        NBTData tData = (NBTData) super.clone();
        tData.mNBTValue = mNBTValue == null ? null : mNBTValue.clone();
        tData.mNBTLabels = new ArrayList<>();
        tData.mNBTLabels.addAll(mNBTLabels);
        return tData;
    }

    @Override
    public int compareTo(NBTData pData) {
        // Orders by raw label first, then by the matcher's raw value, so rules for the same label
        // group together.
        int tResult = StringUtil.compareTo(mRawNBTLabel, pData.mRawNBTLabel);
        if (tResult == 0) {
            tResult = StringUtil.compareTo(mNBTValue == null ? null : mNBTValue.getRawValue(),
                    pData.mNBTValue == null ? null : pData.mNBTValue.getRawValue());
        }
        return tResult;
    }

    /**
     * 含有相同的nbt标签和nbtvalue
     */
    @Override
    public boolean equals(Object pObj) {
        if (pObj == this) return true;
        // Requires the exact class NBTData, so a subclass instance never equals an NBTData even
        // with the same text.
        return pObj != null && pObj.getClass() == NBTData.class && toString().equals(pObj.toString());
    }

    /**
     * 含有相同的nbt标签和nbtvalue
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(SEC_NBT_LABEL).append(':').append(mRawNBTLabel)
                .append('|')
                .append(SEC_NBT_VALUE).append(':').append(mNBTValue == null ? "" : mNBTValue.getRawValue())
                .toString();
    }

    @Override
    public boolean load(CommandSender pSender, CommentedSection pSection) {
        super.load(pSender, pSection);

        //读取NBT信息的配置
        mRawNBTLabel = pSection.getString(SEC_NBT_LABEL, null);
        // Without a label the rule cannot locate anything, so loading fails. When a value fails to
        // parse, loading also returns false.
        if (mRawNBTLabel == null) {
            Log.warn(pSender, "配置项 " + pSection.getCurrentPath() + " 未配置"+SEC_NBT_LABEL + ",NBT标签的值");
            return false;
        } else {
            // Assigns the same string again, so that the path list is rebuilt from it.
            setRawNBTLabel(mRawNBTLabel);
        }
        String tValue = pSection.getString(SEC_NBT_VALUE, null);
        if (tValue != null) {
            this.mNBTValue = ANBTValue.createNBTValue(pSender, tValue);
            if (this.mNBTValue == null) { //配置解析出错
                return false;
            }
            //默认值
            this.mDefNBTValue = pSection.get(SEC_DEF_NBT_VALUE, null);
        }
        return true;
    }

    @Override
    public boolean save(CommandSender pSender, CommentedSection pSection) {
        // A rule with no label is not written and save returns false.
        if (mRawNBTLabel != null) {
            super.save(pSender, pSection);
            pSection.set(SEC_NBT_LABEL, mRawNBTLabel);
            if (mNBTValue != null) {
                pSection.set(SEC_NBT_VALUE, mNBTValue.getRawValue());
            }
            pSection.set(SEC_DEF_NBT_VALUE, this.mDefNBTValue);
            return true;
        }
        return false;
    }

    public void setRawNBTLabel(String pNBTLabel) {
        mRawNBTLabel = pNBTLabel;
        mNBTLabels.clear();
        mNBTLabels.addAll(deserializeNBTPath(mRawNBTLabel));
    }

    public String getRawNBTLabel() {
        return mRawNBTLabel;
    }

    /**
     * @param pTagCompound 传入的 TagCompound, 必须是原始的
     * @return 对应 NBTLabel 的 TagValue 值
     */
    public Object getNBTValue(Object pTagCompound) {
        return getNBTValueForPath(pTagCompound, mNBTLabels, true);
    }

    /**
     * @param pTagContent NBT的TagCompound的HashMap
     * @return 对应 NBTLabel 的 TagValue 值
     */
    public Object getNBTValue(Map<String, Object> pTagContent) {
        return getNBTValueForPath(pTagContent, mNBTLabels, true);
    }

    public boolean hasDefValue() {
        return this.mDefNBTValue != null;
    }

    public Object getDefConvertValue(String pCurrentValue) {
        return this.mDefNBTValue;
    }

    /**
     * @return 配置的默认nbt值, 可能为null
     */
    public Object getDefValue() {
        return this.mDefNBTValue;
    }

    /**
     * A rule without a value matcher accepts any value.
     */
    public boolean match(String pNBTValue) {
        return mNBTValue == null || mNBTValue.isInRange(pNBTValue);
    }

    /**
     * 标签相同且值在范围内时匹配
     */
    public boolean match(String pNBTLabel, String pNBTValue) {
        return mRawNBTLabel.equals(pNBTLabel)
                && (mNBTValue == null || mNBTValue.isInRange(pNBTValue));
    }

    /**
     * 使用原始value值匹配
     */
    public boolean matchRaw(String pNBTLabel, String pNBTValue) {
        return mRawNBTLabel.equals(pNBTLabel)
                && (mNBTValue == null || mNBTValue.getRawValue().equalsIgnoreCase(pNBTValue));
    }
}
