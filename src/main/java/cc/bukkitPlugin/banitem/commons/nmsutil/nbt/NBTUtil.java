/*
 * Loads the game server's NBT tag classes once, in the static block, and finds their value fields
 * and the item getTag/setTag methods by type instead of by name. If a field or getTag cannot be
 * found, an IllegalStateException is thrown and the class fails to initialize, so no later call
 * can reach it. The readers return the tag's own map or list, so edits to them change the tag.
 * getItemNBT reaches an item's tag through the server item wrapped by a CraftItemStack.
 * getNBTBaseValueWithoTypeSuffix turns a tag tree into text.
 */
package cc.bukkitPlugin.banitem.commons.nmsutil.nbt;

import cc.bukkitPlugin.banitem.commons.nmsutil.NMSUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.FieldUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONValue;

/**
 * The game server's NBT tags by reflection: classes, their value fields, and reading them.
 * Value fields are found by their type, the compound's map and the list's list and element type
 * likewise.
 */
public class NBTUtil {

    /**
     * Resolved in NMSUtil's game server package, so they only match the running server version.
     */
    public static final Class<?> clazz_NBTTagCompound;
    public static final Class<?> clazz_NBTTagList;
    public static final Class<?> clazz_NBTTagByte;
    public static final Class<?> clazz_NBTTagShort;
    public static final Class<?> clazz_NBTTagInt;
    public static final Class<?> clazz_NBTTagLong;
    public static final Class<?> clazz_NBTTagFloat;
    public static final Class<?> clazz_NBTTagDouble;
    public static final Class<?> clazz_NBTTagByteArray;
    public static final Class<?> clazz_NBTTagString;
    public static final Class<?> clazz_NBTTagIntArray;

    /**
     * Each value field is the first non-static field of the given type found from the tag class
     * upward, as getValueField picks it.
     */
    public static final Field field_NBTTagByte_value;
    public static final Field field_NBTTagShort_value;
    public static final Field field_NBTTagInt_value;
    public static final Field field_NBTTagLong_value;
    public static final Field field_NBTTagFloat_value;
    public static final Field field_NBTTagDouble_value;
    public static final Field field_NBTTagByteArray_value;
    public static final Field field_NBTTagString_value;
    public static final Field field_NBTTagIntArray_value;
    /** NBTTagCompound's Map&lt;String, NBTBase&gt; */
    public static final Field field_NBTTagCompound_map;
    /** NBTTagList's List&lt;NBTBase&gt; */
    public static final Field field_NBTTagList_list;
    /** NBTTagList's element type id */
    public static final Field field_NBTTagList_type;

    /** NMS ItemStack.getTag() */
    public static final Method method_NMSItemStack_getTag;
    /** NMS ItemStack.setTag(NBTTagCompound) */
    public static final Method method_NMSItemStack_setTag;

    /** The tag classes by type id (1 Byte .. 11 IntArray) */
    private static final Class<?>[] mTagClassById;

    static {
        // The classes must be loaded first, because the field lookups and the getTag search below
        // take them as arguments.
        clazz_NBTTagCompound = NMSUtil.getNMSClass("NBTTagCompound");
        clazz_NBTTagList = NMSUtil.getNMSClass("NBTTagList");
        clazz_NBTTagByte = NMSUtil.getNMSClass("NBTTagByte");
        clazz_NBTTagShort = NMSUtil.getNMSClass("NBTTagShort");
        clazz_NBTTagInt = NMSUtil.getNMSClass("NBTTagInt");
        clazz_NBTTagLong = NMSUtil.getNMSClass("NBTTagLong");
        clazz_NBTTagFloat = NMSUtil.getNMSClass("NBTTagFloat");
        clazz_NBTTagDouble = NMSUtil.getNMSClass("NBTTagDouble");
        clazz_NBTTagByteArray = NMSUtil.getNMSClass("NBTTagByteArray");
        clazz_NBTTagString = NMSUtil.getNMSClass("NBTTagString");
        clazz_NBTTagIntArray = NMSUtil.getNMSClass("NBTTagIntArray");

        field_NBTTagByte_value = getValueField(clazz_NBTTagByte, byte.class);
        field_NBTTagShort_value = getValueField(clazz_NBTTagShort, short.class);
        field_NBTTagInt_value = getValueField(clazz_NBTTagInt, int.class);
        field_NBTTagLong_value = getValueField(clazz_NBTTagLong, long.class);
        field_NBTTagFloat_value = getValueField(clazz_NBTTagFloat, float.class);
        field_NBTTagDouble_value = getValueField(clazz_NBTTagDouble, double.class);
        field_NBTTagByteArray_value = getValueField(clazz_NBTTagByteArray, byte[].class);
        field_NBTTagString_value = getValueField(clazz_NBTTagString, String.class);
        field_NBTTagIntArray_value = getValueField(clazz_NBTTagIntArray, int[].class);
        field_NBTTagCompound_map = getValueField(clazz_NBTTagCompound, Map.class);
        field_NBTTagList_list = getValueField(clazz_NBTTagList, List.class);
        // The element type id is taken as the list's first non-static byte field, by the same type
        // rule as the other values.
        field_NBTTagList_type = getValueField(clazz_NBTTagList, byte.class);

        Method tGetTag = null;
        // Takes the first public, non-static, no-argument method that returns NBTTagCompound.
        // getMethods gives no fixed order, so this relies on only one method matching.
        for (Method sMethod : NMSUtil.clazz_NMSItemStack.getMethods()) {
            if (sMethod.getReturnType() == clazz_NBTTagCompound && sMethod.getParameterTypes().length == 0
                    && !Modifier.isStatic(sMethod.getModifiers())) {
                tGetTag = sMethod;
                break;
            }
        }
        if (tGetTag == null) {
            // Thrown from the static block, so the class does not load at all.
            throw new IllegalStateException("未找到NMS物品的NBT获取方法");
        }
        method_NMSItemStack_getTag = tGetTag;
        // The setter is the first result of a search for a method that returns void and takes an
        // NBTTagCompound.
        method_NMSItemStack_setTag = MethodUtil.getUnknowMethod(NMSUtil.clazz_NMSItemStack, void.class,
                clazz_NBTTagCompound, false).get(0);

        // The array index is the NBT type id. Index 0 has no class, 8 is NBTTagString, 9 the list
        // and 10 the compound, so looking up id 8 yields clazz_NBTTagString.
        mTagClassById = new Class<?>[]{null, clazz_NBTTagByte, clazz_NBTTagShort, clazz_NBTTagInt,
                clazz_NBTTagLong, clazz_NBTTagFloat, clazz_NBTTagDouble, clazz_NBTTagByteArray,
                clazz_NBTTagString, clazz_NBTTagList, clazz_NBTTagCompound, clazz_NBTTagIntArray};
    }

    /**
     * The first non-static field of that type declared by the class or its super classes.
     */
    private static Field getValueField(Class<?> pClazz, Class<?> pType) {
        // Climbs the superclass chain, so a value field declared in a parent tag class is still
        // found. The walk stops before Object.
        for (Class<?> tClazz = pClazz; tClazz != null && tClazz != Object.class; tClazz = tClazz.getSuperclass()) {
            for (Field sField : FieldUtil.getField(tClazz, pType, -1, true)) {
                if (!Modifier.isStatic(sField.getModifiers())) {
                    return sField;
                }
            }
        }
        // Thrown from the static block, so it stops the class from loading.
        throw new IllegalStateException("未在 " + pClazz.getName() + " 中找到类型为 " + pType.getSimpleName() + " 的字段");
    }

    // ---------------- type checks ----------------

    public static boolean isNBTTagCompound(Object pObj) {
        // Class.isInstance is false for null, so every is* check below returns false on null. The
        // value readers rely on this to treat null like a wrong-type tag.
        return clazz_NBTTagCompound.isInstance(pObj);
    }

    public static boolean isNBTTagList(Object pObj) {
        return clazz_NBTTagList.isInstance(pObj);
    }

    public static boolean isNBTTagByte(Object pObj) {
        return clazz_NBTTagByte.isInstance(pObj);
    }

    public static boolean isNBTTagShort(Object pObj) {
        return clazz_NBTTagShort.isInstance(pObj);
    }

    public static boolean isNBTTagInt(Object pObj) {
        return clazz_NBTTagInt.isInstance(pObj);
    }

    public static boolean isNBTTagLong(Object pObj) {
        return clazz_NBTTagLong.isInstance(pObj);
    }

    public static boolean isNBTTagFloat(Object pObj) {
        return clazz_NBTTagFloat.isInstance(pObj);
    }

    public static boolean isNBTTagDouble(Object pObj) {
        return clazz_NBTTagDouble.isInstance(pObj);
    }

    public static boolean isNBTTagByteArray(Object pObj) {
        return clazz_NBTTagByteArray.isInstance(pObj);
    }

    public static boolean isNBTTagString(Object pObj) {
        return clazz_NBTTagString.isInstance(pObj);
    }

    public static boolean isNBTTagIntArray(Object pObj) {
        return clazz_NBTTagIntArray.isInstance(pObj);
    }

    // ---------------- values ----------------

    /**
     * The compound's own live map (key → tag); a new empty map for null or a non-compound.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getNBTTagCompoundValue(Object pNBTTag) {
        // The fresh map is not attached to any tag, so writes made to it are lost.
        if (!isNBTTagCompound(pNBTTag)) {
            return new HashMap<>();
        }
        // This is the tag's own map, so a put or remove here changes the tag.
        return (Map<String, Object>) FieldUtil.getFieldValue(field_NBTTagCompound_map, pNBTTag);
    }

    /**
     * The list tag's own live list of tags; a new empty list for null or a non-list.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> getNBTTagListValue(Object pNBTTag) {
        if (!isNBTTagList(pNBTTag)) {
            // Like the compound case, the new list is detached and edits to it go nowhere.
            return new ArrayList<>();
        }
        return (List<Object>) FieldUtil.getFieldValue(field_NBTTagList_list, pNBTTag);
    }

    /**
     * The tag class of the list's elements, null when unknown (an empty list without type).
     */
    public static Class<?> getNBTTagListValueType(Object pNBTTag) {
        if (!isNBTTagList(pNBTTag)) {
            return null;
        }
        List<Object> tList = getNBTTagListValue(pNBTTag);
        // A non-empty list reports the runtime class of its first element rather than the stored
        // type id.
        if (!tList.isEmpty() && tList.get(0) != null) {
            return tList.get(0).getClass();
        }
        // The type id is read boxed as a Byte, so the Number check handles it. Id 8 maps to
        // NBTTagString, while 0, a negative value or 12 and above give null.
        Object tType = FieldUtil.getFieldValue(field_NBTTagList_type, pNBTTag);
        int tId = tType instanceof Number ? ((Number) tType).intValue() : 0;
        return tId > 0 && tId < mTagClassById.length ? mTagClassById[tId] : null;
    }

    public static String getNBTTagStringValue(Object pNBTTag) {
        // There is no type check here, so callers check with isNBTTagString first, as
        // LocalLanguage does.
        return (String) FieldUtil.getFieldValue(field_NBTTagString_value, pNBTTag);
    }

    public static short getNBTTagShortValue(Object pNBTTag) {
        // The cast unboxes the value, so the tag passed in must be a short tag.
        return (Short) FieldUtil.getFieldValue(field_NBTTagShort_value, pNBTTag);
    }

    public static int getNBTTagIntValue(Object pNBTTag) {
        return (Integer) FieldUtil.getFieldValue(field_NBTTagInt_value, pNBTTag);
    }

    /**
     * Removes a key from the compound.
     */
    public static void invokeNBTTagCompound_remove(Object pNBTTag, String pKey) {
        // For null or a non-compound, the key is removed from a throwaway map, which leaves
        // everything unchanged.
        getNBTTagCompoundValue(pNBTTag).remove(pKey);
    }

    // ---------------- items ----------------

    /**
     * The item's own tag, null when it has none or is not a server-backed (Craft) item.
     */
    public static Object getItemNBT(ItemStack pItem) {
        // A plain Bukkit ItemStack that is not a CraftItemStack gets null here, so LocalLanguage
        // falls back to the material name for it.
        Object tNMSItem = getHandle(pItem);
        return tNMSItem == null ? null : getItemNBT_NMS(tNMSItem);
    }

    /**
     * The server item wrapped by a CraftItemStack, null for other items.
     */
    private static Object getHandle(ItemStack pItem) {
        if (!NMSUtil.clazz_CraftItemStack.isInstance(pItem)) {
            return null;
        }
        // Looks first for a non-static field of the server item type on CraftItemStack or any of
        // its superclasses.
        for (Class<?> tClazz = NMSUtil.clazz_CraftItemStack; tClazz != null; tClazz = tClazz.getSuperclass()) {
            for (Field sField : FieldUtil.getField(tClazz, NMSUtil.clazz_NMSItemStack, -1, true)) {
                if (!Modifier.isStatic(sField.getModifiers())) {
                    return FieldUtil.getFieldValue(sField, pItem);
                }
            }
        }
        // If no such field exists, falls back to a public no-argument method that returns the
        // server item.
        for (Method sMethod : NMSUtil.clazz_CraftItemStack.getMethods()) {
            if (sMethod.getReturnType() == NMSUtil.clazz_NMSItemStack && sMethod.getParameterTypes().length == 0
                    && !Modifier.isStatic(sMethod.getModifiers())) {
                return MethodUtil.invokeMethod(sMethod, pItem);
            }
        }
        return null;
    }

    /**
     * The server item's tag, null when none.
     */
    public static Object getItemNBT_NMS(Object pNMSItem) {
        if (pNMSItem == null) {
            return null;
        }
        // The server item may have no tag, and this then passes the getTag result on as null.
        return MethodUtil.invokeMethod(method_NMSItemStack_getTag, pNMSItem);
    }

    public static void setItemNBT_NMS(Object pNMSItem, Object pNBTTag) {
        // Unlike the getter, there is no null check on the item here.
        MethodUtil.invokeMethod(method_NMSItemStack_setTag, pNMSItem, pNBTTag);
    }

    // ---------------- text ----------------

    /**
     * The tag's value as text without type suffix: numbers plain (1, 2.5), strings their own
     * text, arrays and lists as JSON arrays, compounds as JSON objects. Null for null.
     */
    public static String getNBTBaseValueWithoTypeSuffix(Object pNBTTag) {
        // Only a top-level string comes back raw. Strings nested in a list or compound are quoted,
        // so a string tag abc gives abc, while a list holding it gives ["abc"].
        if (pNBTTag == null) {
            return null;
        }
        if (isNBTTagString(pNBTTag)) {
            return getNBTTagStringValue(pNBTTag);
        }
        StringBuilder tSB = new StringBuilder();
        appendJson(tSB, pNBTTag);
        return tSB.toString();
    }

    private static void appendJson(StringBuilder pSB, Object pNBTTag) {
        if (isNBTTagCompound(pNBTTag)) {
            pSB.append('{');
            boolean tFirst = true;
            // Entries appear in the iteration order of the compound's own map.
            for (Map.Entry<String, Object> sEntry : getNBTTagCompoundValue(pNBTTag).entrySet()) {
                if (!tFirst) {
                    pSB.append(',');
                }
                tFirst = false;
                // Keys and string values both go through appendJsonString, so quotes and control
                // characters inside them are escaped.
                appendJsonString(pSB, sEntry.getKey());
                pSB.append(':');
                appendJson(pSB, sEntry.getValue());
            }
            pSB.append('}');
        } else if (isNBTTagList(pNBTTag)) {
            pSB.append('[');
            boolean tFirst = true;
            for (Object sEle : getNBTTagListValue(pNBTTag)) {
                if (!tFirst) {
                    pSB.append(',');
                }
                tFirst = false;
                appendJson(pSB, sEle);
            }
            pSB.append(']');
        } else if (isNBTTagString(pNBTTag)) {
            appendJsonString(pSB, getNBTTagStringValue(pNBTTag));
        } else if (isNBTTagByteArray(pNBTTag) || isNBTTagIntArray(pNBTTag)) {
            // Elements are boxed by Array.get and printed in decimal. A byte array holding 0xFF
            // prints as [-1], because Java bytes are signed.
            Object tArray = FieldUtil.getFieldValue(
                    isNBTTagByteArray(pNBTTag) ? field_NBTTagByteArray_value : field_NBTTagIntArray_value, pNBTTag);
            pSB.append('[');
            // A null backing array prints as [].
            int tLen = tArray == null ? 0 : Array.getLength(tArray);
            for (int i = 0; i < tLen; i++) {
                if (i != 0) {
                    pSB.append(',');
                }
                pSB.append(Array.get(tArray, i));
            }
            pSB.append(']');
        } else {
            // Numbers print through String.valueOf on the boxed value, so a float of 2.5 prints
            // 2.5 with no type suffix.
            Field tField = getNumberField(pNBTTag);
            // Anything that is not a known number tag, including a null list element, goes through
            // String.valueOf on the tag itself; a null element therefore becomes the JSON literal
            // null.
            pSB.append(tField == null ? String.valueOf(pNBTTag) : String.valueOf(FieldUtil.getFieldValue(tField, pNBTTag)));
        }
    }

    /**
     * Maps each number tag class to its value field. Any other object, null included, gives null.
     */
    private static Field getNumberField(Object pNBTTag) {
        if (isNBTTagByte(pNBTTag)) {
            return field_NBTTagByte_value;
        }
        if (isNBTTagShort(pNBTTag)) {
            return field_NBTTagShort_value;
        }
        if (isNBTTagInt(pNBTTag)) {
            return field_NBTTagInt_value;
        }
        if (isNBTTagLong(pNBTTag)) {
            return field_NBTTagLong_value;
        }
        if (isNBTTagFloat(pNBTTag)) {
            return field_NBTTagFloat_value;
        }
        if (isNBTTagDouble(pNBTTag)) {
            return field_NBTTagDouble_value;
        }
        return null;
    }

    private static void appendJsonString(StringBuilder pSB, String pStr) {
        // JSONValue.escape escapes the characters that JSON needs escaped; the surrounding quotes
        // are added here.
        pSB.append('"').append(JSONValue.escape(pStr)).append('"');
    }
}
