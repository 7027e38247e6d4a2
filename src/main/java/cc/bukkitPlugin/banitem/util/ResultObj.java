/*
 * Gathers a selected material with an optional damage value and NBT label, together with flags,
 * confiscation, reason and related settings, and prints them to a command sender as an indented
 * tree. The depth of the tree follows which of these fields are set.
 */
package cc.bukkitPlugin.banitem.util;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;

import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class ResultObj {
    public static final char LINE = '>';
    
    /** 选中物品 */
    public Material mItem = null;
    /** 选中子ID */
    public Integer mDamage = null;
    /** 标记 */
    public HashSet<Flag> mFlags = null;
    /** 是否没收 */
    public Boolean mConfiscate = null;
    /** 选中的标签  */
    public String mNBTLabel = null;
    /** NBT内容 */
    public String mNBTValue = null;
    /** 默认的NBT值 */
    public String mDefNBTValue = null;
    /** 世界 */
    public NoCaseKey mWorld = null;
    /** 原因 */
    public String mReason = null;

    
    /**
     * 发送信息
     * 
     * @param pSender 发送人
     */
    public void sendInfo(CommandSender pSender) {
        sendInfo(pSender, CFG.cfg_color + "  " + LINE);
    }
    /**
     * 发送信息
     * 
     * @param pSender 发送人
     * @param pPrefix 前缀
     */
    public void sendInfo(CommandSender pSender, String pPrefix) {
        // Nothing is printed when no item is selected.
        if (mItem == null) return;
        if (pPrefix == null) pPrefix = "";
        Log.send(pSender, pPrefix + mItem.name() + "(" + mItem.getId() + ")");
        // With prefix P, damage 3 and label Name, the output is P plus NAME(id), then P plus two
        // spaces and damage@3:, then P plus four spaces and nbt:, then the base info at six
        // spaces, then the Name: line. The label is only shown when a damage value is set.
        if (mDamage == null) {
            logBaseInfo(pSender, pPrefix + "  ");
        } else {
            Log.send(pSender, pPrefix + "  damage@" + mDamage + ":");
            if (mNBTLabel == null) {
                logBaseInfo(pSender, pPrefix + "    ");
            } else {
                Log.send(pSender, pPrefix + "    nbt:");
                logBaseInfo(pSender, pPrefix + "      ");
                Log.send(pSender, pPrefix + "      " + mNBTLabel + ":" + (mNBTValue == null ? "" : mNBTValue));
            }
        }
    }
    private void logBaseInfo(CommandSender pSender, String pPrefix) {
        if (mConfiscate != null) Log.send(pSender, pPrefix + "Confiscate: " + mConfiscate);
        if (mReason != null) Log.send(pSender, pPrefix + "Reason: " + mReason);
        if (CollUtil.isNotEmpty(mFlags)) {
            StringBuilder tSB = new StringBuilder();
            for (Flag sFlag : mFlags) {
                tSB.append(',').append(sFlag.getName());
            }
            // Every name is preceded by a comma, and deleteCharAt(0) removes the first one, so
            // flags a and b print as a,b. The non-empty check ensures there is a character to
            // delete.
            Log.send(pSender, pPrefix + "Flags: " + tSB.deleteCharAt(0).toString());
        }
    }
    
}
