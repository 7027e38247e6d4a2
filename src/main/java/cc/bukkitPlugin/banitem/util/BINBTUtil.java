/*
 * Extends the NBT helpers with reflective access to a block's tile entity and its NBT data. It
 * also converts raw values such as numbers, strings, arrays and comma lists into the payload of an
 * existing NBT tag. The static initializer finds the world's tile entity lookup and tells apart
 * the tile entity's read and write NBT methods, whose names are not known ahead. It does this by
 * probing a newly created chest tile entity. getNBTTagCompound chains getTileEntity and
 * getTileEntityNBT. setTagValue writes through the per-class value fields registered at load time
 * and keeps scalar conversions in a shared static cache.
 */
package cc.bukkitPlugin.banitem.util;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.nmsutil.NMSUtil;
import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.ClassUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BINBTUtil extends NBTUtil {
    /** CraftWorld.getTileEntityAt */
    public static final Method method_CraftWorld_getTileEntityAt;
    /** TileEntity.writeToNBT */
    public static Method method_NMSTileEntity_writeToNBT;
    /** TileEntity.readFromNBT */
    public static Method method_NMSTileEntity_readFromNBT;
    
    /** NBT的值 */
    protected static final HashMap<Class<?>, Field> mNBTTagValueFields = new HashMap<Class<?>, Field>();
    public static final HashMap<TagConvertG, Object> mNBTValueConvertCache;
    static {
        Class<?> clazz_CraftWorld = NMSUtil.getCBTClass("CraftWorld");
        // The tile entity class is never named directly: it is taken from this method's return
        // type, and its package is reused to load the chest class.
        method_CraftWorld_getTileEntityAt = MethodUtil.getMethod(clazz_CraftWorld, "getTileEntityAt"
                , new Class<?>[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, true);
        Class<?> clazz_TileEntity = method_CraftWorld_getTileEntityAt.getReturnType();
        String packetPath = ClassUtil.getClassPacket(clazz_TileEntity.getName());
        Class<?> clazz_TileEntityChest = ClassUtil.getClass(packetPath + "TileEntityChest");
        Object tObj_TileEntityChest = ClassUtil.newInstance(clazz_TileEntityChest);
        Object tObj_NBTTagCompound = ClassUtil.newInstance(clazz_NBTTagCompound);
        // All void methods on the tile entity class that take a single compound are candidates.
        // The first is run on a blank chest with an empty compound: a write method would fill the
        // compound, while a read method leaves it empty.
        ArrayList<Method> tMethods = MethodUtil.getUnknowMethod(clazz_TileEntity, void.class, clazz_NBTTagCompound, true);
        MethodUtil.invokeMethod(tMethods.get(0), tObj_TileEntityChest, tObj_NBTTagCompound);
        int tPos = 0;
        // With only one void candidate, it is taken as the reader. The writer is then the first
        // method that returns a compound and also exists on the chest class.
        if (tMethods.size() == 1) {
            method_NMSTileEntity_readFromNBT = tMethods.get(0);
            tMethods = MethodUtil.getUnknowMethod(clazz_TileEntity, clazz_NBTTagCompound, clazz_NBTTagCompound, true);
            tPos = 0;
            for (Method sMethod : tMethods) {
                if (MethodUtil.isMethodExist(clazz_TileEntityChest, sMethod, true)) break;
                tPos += 1;
            }
            method_NMSTileEntity_writeToNBT = tMethods.get(tPos);
            
        } else if (NBTUtil.getNBTTagCompoundValue(tObj_NBTTagCompound).isEmpty()) {
            tPos = 0;
            method_NMSTileEntity_readFromNBT = tMethods.get(tPos);
            method_NMSTileEntity_writeToNBT = tMethods.get(1-tPos);
        } else {
            tPos = 1;
            method_NMSTileEntity_readFromNBT = tMethods.get(tPos);
            method_NMSTileEntity_writeToNBT = tMethods.get(1-tPos);
        }
        
        
        // Each scalar and array tag class is mapped to its reflective value field. setTagValue
        // looks up the tag's exact class here and rejects any class not listed before it tries any
        // conversion.
        mNBTTagValueFields.put(clazz_NBTTagByte, field_NBTTagByte_value);
        mNBTTagValueFields.put(clazz_NBTTagShort, field_NBTTagShort_value);
        mNBTTagValueFields.put(clazz_NBTTagInt, field_NBTTagInt_value);
        mNBTTagValueFields.put(clazz_NBTTagLong, field_NBTTagLong_value);
        mNBTTagValueFields.put(clazz_NBTTagFloat, field_NBTTagFloat_value);
        mNBTTagValueFields.put(clazz_NBTTagDouble, field_NBTTagDouble_value);
        mNBTTagValueFields.put(clazz_NBTTagByteArray, field_NBTTagByteArray_value);
        mNBTTagValueFields.put(clazz_NBTTagString, field_NBTTagString_value);
        mNBTTagValueFields.put(clazz_NBTTagIntArray, field_NBTTagIntArray_value);
        
        // Nothing here removes entries, so the cache grows with each distinct tag class and raw
        // value pair whose conversion succeeds.
        mNBTValueConvertCache = new HashMap<BINBTUtil.TagConvertG, Object>();
    }
    
    public static Map<String, Object> getNBTTagMapFromBlock(Block pBlock) {
        // The map is built from getNBTTagCompound's result, so it lacks the x, y, z and id
        // entries.
        return getNBTTagCompoundValue(getNBTTagCompound(pBlock));
    }
    public static Object getNBTTagCompound(Block pBlock) {
        // Passing true drops position and id, leaving only the block's own data. A block without a
        // tile entity leads to a null compound.
        return getTileEntityNBT(getTileEntity(pBlock), true);
    }
    /**
     * 获取TileEntity
     * 
     * @param pBlock 方块
     * @return TileEntity
     */
    public static Object getTileEntity(Block pBlock) {
        if (pBlock == null) {return null;}
        Object craftWorld = pBlock.getWorld();
        // Only worlds of the CraftBukkit world class are handled; any other world gives null.
        if (method_CraftWorld_getTileEntityAt.getDeclaringClass().isInstance(craftWorld)) {
            if (Bukkit.isPrimaryThread()) {
                return MethodUtil.invokeMethod(method_CraftWorld_getTileEntityAt
                        , craftWorld, pBlock.getX(), pBlock.getY(), pBlock.getZ());
            } else {
                // Off the main thread the method is invoked directly, and any Throwable falls
                // through to the null return.
                try {return method_CraftWorld_getTileEntityAt.invoke(craftWorld, pBlock.getX(), pBlock.getY(), pBlock.getZ());} 
                catch (Throwable e) {}
            }
        }
        return null;
    }
    /**
     * 将TileEntity的NBT写进新的NBTTagCompound中并返回
     * 
     * @param pBlockTileEntity TileEntity
     * @param pRemoveIdPos 去掉位置和id信息
     * @return NBT
     */
    public static Object getTileEntityNBT(Object pBlockTileEntity,  boolean pRemoveIdPos) {
        // isInstance is false for null, so a missing tile entity also returns null here.
        if (!method_CraftWorld_getTileEntityAt.getReturnType().isInstance(pBlockTileEntity)) {
            return null;
        }
        // A new compound is filled on each call, then the position and id keys are removed from
        // the map that getNBTTagCompoundValue returns for it.
        Object tObj_NBTTagCompound = ClassUtil.newInstance(clazz_NBTTagCompound);
        MethodUtil.invokeMethod(method_NMSTileEntity_writeToNBT, pBlockTileEntity, tObj_NBTTagCompound);
        if (pRemoveIdPos) {
            Map<String, Object> tContent = getNBTTagCompoundValue(tObj_NBTTagCompound);
            tContent.remove("x");
            tContent.remove("y");
            tContent.remove("z");
            tContent.remove("id");
        }
        return tObj_NBTTagCompound;
    }
    
    /**
     * 特殊类型转换的kv对储存
     * 
     */
    public static class TagConvertG {
        public final Class<?> mTagType;
        public final Object mRawTagValue;
        public TagConvertG(Class<?> pTagType, Object pRawTagValue) {
            this.mTagType = pTagType;
            this.mRawTagValue = pRawTagValue;
        }
        
        @Override
        public int hashCode() {
            return mTagType.hashCode() ^ mRawTagValue.hashCode();
        }
        @Override
        public boolean equals(Object pObj) {
            return pObj instanceof TagConvertG && mTagType == ((TagConvertG) pObj).mTagType
                    && mRawTagValue.equals(((TagConvertG) pObj).mRawTagValue);
        }
        
    }
    
    /**
     * 设置NBT的值
     * 
     * @param pNBTTag NBT
     * @param pRawValue 值
     * @return 是否转换成功
     */
    public static boolean setTagValue(Object pNBTTag, Object pRawValue) {
        if (pNBTTag == null || pRawValue == null) return false;
        Field tField = mNBTTagValueFields.get(pNBTTag.getClass());
        if (tField == null) return false;
        
        Object tResult;
        // A cache hit skips parsing. Setting two int tags from " 5 " parses once, storing Integer
        // 5 under that int tag class and " 5 ", and the second call reuses it.
        TagConvertG tG = new TagConvertG(pNBTTag.getClass(), pRawValue);
        tResult = mNBTValueConvertCache.get(tG);
        if (tResult == null) {
            boolean tPutCached = true;
            try {
                if (isNBTTagByte(pNBTTag)) {
                    // Numbers are narrowed with byteValue, so 300 becomes 44. Strings are trimmed
                    // and parsed strictly, so "300" throws NumberFormatException, which the catch
                    // below turns into false.
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).byteValue() 
                            : Byte.parseByte(String.valueOf(pRawValue).trim());
                } else if (isNBTTagShort(pNBTTag)) {
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).shortValue() 
                            : Short.parseShort(String.valueOf(pRawValue).trim());
                } else if (isNBTTagInt(pNBTTag)) {
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).intValue() 
                            : Integer.parseInt(String.valueOf(pRawValue).trim());
                } else if (isNBTTagLong(pNBTTag)) {
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).longValue() 
                            : Long.parseLong(String.valueOf(pRawValue).trim());
                } else if (isNBTTagFloat(pNBTTag)) {
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).floatValue() 
                            : Float.parseFloat(String.valueOf(pRawValue).trim());
                } else if (isNBTTagDouble(pNBTTag)) {
                    tResult = pRawValue instanceof Number ? ((Number)pRawValue).doubleValue() 
                            : Double.parseDouble(String.valueOf(pRawValue).trim());
                    
                } else if (isNBTTagString(pNBTTag)) {
                    // Any raw value is accepted and stored in its String.valueOf form.
                    tResult = String.valueOf(pRawValue);
                    
                } else if (isNBTTagByteArray(pNBTTag)) {
                    // Array results are not cached, so each tag gets a newly built array.
                    tPutCached = false;
                    // A text value such as "1, 2,,3" yields the elements 1, 2 and 3, which become
                    // the bytes {1, 2, 3}.
                    ArrayList<Object> tEles = collectEle(pRawValue);
                    byte[] tVals = new byte[tEles.size()];
                    int tCount = 0;
                    for (Object sEle : tEles) {
                        tVals[tCount++] = sEle instanceof Number ? ((Number)sEle).byteValue() 
                                : Byte.parseByte(String.valueOf(sEle).trim());
                    }
                    tResult = tVals;
                    
                } else if (isNBTTagIntArray(pNBTTag)) {
                    tPutCached = false;
                    ArrayList<Object> tEles = collectEle(pRawValue);
                    int[] tVals = new int[tEles.size()];
                    int tCount = 0;
                    for (Object sEle : tEles) {
                        tVals[tCount++] = sEle instanceof Number ? ((Number)sEle).intValue() 
                                : Integer.parseInt(String.valueOf(sEle).trim());
                    }
                    tResult = tVals;
                    
                } else if (isNBTTagList(pNBTTag)) {
                    Class<?> tTagType = getNBTTagListValueType(pNBTTag);
                    if (tTagType == null) return false;
                    List<Object> tTagListValue = getNBTTagListValue(pNBTTag);
                    JSONParser parser = new JSONParser();
                    Object tJson = parser.parse(pRawValue + "");
                    tTagListValue.clear();
                    if (tJson instanceof JSONArray) {
                        for (Object sEle : (JSONArray)tJson) {
                            Object tNBTTag = ClassUtil.newInstance(tTagType);
                            if (setTagValue(tNBTTag, sEle)) {
                                tTagListValue.add(tNBTTag);
                            }
                        }
                    }
                    return true;
                    
                } else if (isNBTTagCompound(pNBTTag)) {
                    Map<String, Object> tCompoundValue = getNBTTagCompoundValue(pNBTTag);
                    HashSet<String> tAllKey = new HashSet<String>(tCompoundValue.keySet());
                    JSONParser parser = new JSONParser();
                    Object tJson = parser.parse(pRawValue + "");
                    if (tJson instanceof JSONObject) {
                        JSONObject tJsonMap = (JSONObject)tJson;
                        for (Object sKey : tJsonMap.keySet()) {
                            Object tTagValue = tCompoundValue.get(sKey);
                            if (tTagValue != null) {
                                setTagValue(tTagValue, tJsonMap.get(sKey));
                                tAllKey.remove(sKey);
                            }
                        }
                    }
                    for (String sKey : tAllKey) tCompoundValue.remove(sKey);
                    return true;
                    
                } else {
                    return false;
                }
                
            } catch (NumberFormatException | ParseException ignore) {
                Log.severe("无法将类型为 " + pNBTTag.getClass().getSimpleName() + " 的NBT设置成默认值 " +pRawValue);
                return false;
            }
            if (tResult != null && tPutCached) {
                mNBTValueConvertCache.put(tG, tResult);
            }
        }
        
        if (tResult != null) {try {
            // The converted value is written straight into the tag's value field. Any reflection
            // failure is logged and reported as false.
            tField.set(pNBTTag, tResult);
            return true;
        } catch (Throwable exp) {Log.severe(exp);}}
        return false;
    }
    /**
     * Arrays, including primitive ones, are read element by element through reflection, and
     * collections are copied as they are. Anything else is split on commas, trimmed, and has blank
     * parts dropped.
     */
    private static ArrayList<Object> collectEle(Object pRawNBTValue) {
        ArrayList<Object> tEles = new ArrayList<Object>();
        if (pRawNBTValue.getClass().getComponentType() != null) {
            int tLen = Array.getLength(pRawNBTValue);
            for (int i=0; i<tLen; i++) {tEles.add(Array.get(pRawNBTValue, i));}
        } else if (pRawNBTValue instanceof Collection<?>) {
            tEles.addAll((Collection<?>)pRawNBTValue);
        } else {
            for (String sEle : StringUtil.split(String.valueOf(pRawNBTValue), ',')) {
                sEle = sEle.trim();
                if (sEle.isEmpty()) continue;
                tEles.add(sEle);
            }
        }
        return tEles;
    }


}
