/*
 * Lists the item actions a ban can cover, each with a lowercase name used in text. It can parse
 * comma-separated text into a set of flags and pack a set into an int bit mask in which each flag
 * owns bit 1 << ordinal().
 */
package cc.bukkitPlugin.banitem.api;

import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public enum Flag
{
    BREAK("break"),
    CRAFT("craft"),
    DROP("drop"),
    HOLD("hold"),
    INTERACT("interact"),
    INV("inv"),
    PLACE("place"),
    PICKUP("pickup"),
    USE("use"),
    USEINNBT("useinnbt"),;
    
    private final String mDisName;
    
    private Flag(String pDisName)
    {
        this.mDisName = pDisName;
    }
    
    public String getName()
    {
        return this.mDisName;
    }
    
    /**
     * Cached mask of all flags, where 0 means not yet computed; with ten constants it becomes 1023
     * (bits 0 to 9).
     */
    private static int mFullFlagValue;
    
    public static int getFullFlagValue()
    {
        if (mFullFlagValue == 0)
            mFullFlagValue = getFlagValue(values());
        return mFullFlagValue;
    }
    
    public static int getFlagValue(Flag... pFlags)
    {
        return getFlagValue(Arrays.asList(pFlags));
    }
    
    public static int getFlagValue(Collection<Flag> pFlags)
    {
        int tFlagValue = 0;
        if (CollUtil.isNotEmpty(pFlags))
        {
            for (Flag sFlag : pFlags)
            {
                // The bit position comes from the ordinal: DROP is ordinal 2, giving 4, so {BREAK,
                // DROP} gives 1 | 4 = 5. Reordering the constants changes every mask.
                tFlagValue |= (1 << sFlag.ordinal());
            }
        }
        return tFlagValue;
    }
    
    public static boolean isFullFlag(Collection<Flag> pFlags)
    {
        // Null or a wrong size fails at once; otherwise each constant must be present.
        if (pFlags == null || pFlags.size() != values().length)
            return false;
        for (Flag sFlag : values())
            if (!pFlags.contains(sFlag))
                return false;
        return true;
    }
    
    public static HashSet<Flag> getMulFlags(String pMulFlagStr)
    {
        HashSet<Flag> tFlags = new HashSet<>();
        if (StringUtil.isBlank(pMulFlagStr))
            return tFlags;
        // Parts are trimmed and matched case-insensitively, and unknown names are dropped: "break,
        // Use,foo" gives {BREAK, USE}.
        for (String sFlagStr : StringUtil.splitNoEmpty(pMulFlagStr, ','))
        {
            Flag tFlag = getFlag(sFlagStr.trim());
            if (tFlag != null)
                tFlags.add(tFlag);
        }
        return tFlags;
    }
    
    public static Flag getFlag(String pFlagName)
    {
        // Null or empty names return null, as do names that match no constant.
        if (StringUtil.isEmpty(pFlagName))
            return null;
        for (Flag sFlag : values())
            if (sFlag.mDisName.equalsIgnoreCase(pFlagName))
                return sFlag;
        return null;
    }
}
