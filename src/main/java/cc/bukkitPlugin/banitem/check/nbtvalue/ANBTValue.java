/*
 * Base for NBT value matchers parsed from config text made of a head mark plus a value. A static
 * registry maps each class's lowercased head mark to the class and keeps one prototype per class.
 * createNBTValue picks the class whose mark prefixes the text and builds an instance from the
 * rest. Equality and hashing use toString, so two values of the same class with the same text are
 * equal.
 */
package cc.bukkitPlugin.banitem.check.nbtvalue;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.util.reflect.ClassUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public abstract class ANBTValue implements Cloneable {

    protected final String mValue;

    protected final static HashMap<String, Class<? extends ANBTValue>> mTypeNBT = new HashMap<>();
    protected final static HashMap<Class<? extends ANBTValue>, ANBTValue> mTypeInstance = new HashMap<>();

    static {
        // Registration needs each class's no-arg constructor; WrapNBTValue is not registered, so
        // its empty mark never takes part in parsing.
        register(AllNBTValue.class);
        register(SimpleNBTValue.class);
        register(RegNBTValue.class);
        register(ExpressNBTValue.class);
    }

    /**
     * Used only to build registry prototypes, which hold an empty value.
     */
    protected ANBTValue() {
        mValue = "";
    }

    public ANBTValue(String pValue) {
        if (pValue == null)
            throw new IllegalArgumentException("NBT值不能为null");
        mValue = pValue;
    }

    public static void register(Class<? extends ANBTValue> pClazz) {
        try {
            // The prototype is built only to read its head mark; if that fails, the error is
            // logged and the class is left out.
            ANBTValue tInstance = pClazz.newInstance();
            mTypeNBT.put(tInstance.getHeadMark().toLowerCase(), pClazz);
            mTypeInstance.put(pClazz, tInstance);
        } catch (Throwable exp) {
            Log.severe(exp);
        }
    }

    /**
     * @param pValue complete value
     */
    public static ANBTValue createNBTValue(CommandSender pSender, String pValue) {
        String tLowCase = pValue.trim().toLowerCase();
        Class<? extends ANBTValue> tTypeNBTClazz = null;
        // The registered marks start with different characters, so at most one entry can prefix
        // the text.
        for (Map.Entry<String, Class<? extends ANBTValue>> sEntry : mTypeNBT.entrySet()) {
            if (tLowCase.startsWith(sEntry.getKey())) {
                tTypeNBTClazz = sEntry.getValue();
                // Skips leading blanks and the mark, keeping trailing blanks: "  reg|^a" trims to
                // "reg|^a" found at index 2, plus 4 gives substring(6), which is "^a".
                pValue = pValue.substring(pValue.indexOf(pValue.trim()) + sEntry.getKey().length());
            }
        }
        // Text with no known mark becomes a plain value made from the whole untrimmed text.
        if (tTypeNBTClazz == null) {
            tTypeNBTClazz = SimpleNBTValue.class;
            Log.send(pSender, "§c未知类型的NBT值,设置为默认类型");
        }
        try {
            // Builds the value with the String constructor; on failure the error is logged and
            // null is returned, so callers must handle null.
            return ClassUtil.newInstance(tTypeNBTClazz, String.class, pValue);
        } catch (Throwable exp) {
            Log.severe(exp);
            return null;
        }
    }

    public static void printAllANBTType(CommandSender pSender, String pPrefix) {
        for (ANBTValue sNBT : mTypeInstance.values()) {
            Log.send(pSender, pPrefix + sNBT.getDescription());
        }
    }

    @Override
    public ANBTValue clone() {
        try {
            // Object.clone is shallow, so the copy shares any compiled pattern or script engine of
            // the subclass.
            return (ANBTValue) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public abstract boolean isInRange(String pValue);

    public abstract String getHeadMark();

    public String getRawValue() {
        return toString();
    }

    @Override
    public boolean equals(Object pObject) {
        // Classes must match exactly, so a plain value never equals a regex value with the same
        // text.
        if (pObject == null || pObject.getClass() != getClass())
            return false;
        return toString().equals(pObject.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public abstract String getDescription();

    /**
     * @return complete value
     */
    @Override
    public String toString() {
        // A RegNBTValue holding "^a" gives "reg|^a", which createNBTValue parses back to the same
        // value.
        return getHeadMark() + mValue;
    }
}
