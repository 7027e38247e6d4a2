/*
 * Provides null-safe emptiness tests for arrays, collections and maps. It also creates a
 * collection reflectively from its class, which asCollection fills from an array and asList uses
 * with ArrayList.
 */
package cc.bukkitPlugin.banitem.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class CollUtil {
    //region ****static 数组方法****
    public static boolean isEmpty(Object[] pObjs) {
        return pObjs == null || pObjs.length == 0;
    }

    public static boolean isNotEmpty(Object[] pObjs) {
        return !isEmpty(pObjs);
    }
    //endregion

    //region ****static 集合方法****

    public static <T> boolean isEmpty(Collection<T> pCol) {
        return pCol == null || pCol.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> pCol) {
        return !isEmpty(pCol);
    }

    public static <K, V> boolean isEmpty(Map<K, V> pMap) {
        return pMap == null || pMap.isEmpty();
    }

    public static <K, V> boolean isNotEmpty(Map<K, V> pMap) {
        return !isEmpty(pMap);
    }

    /**
     * 通过Class Instance实例化集合对象
     */
    public static <T extends Collection> T getInstance(Class<T> pColClazz) {
        try {
            // Needs an accessible no-argument constructor; any failure is rethrown unchecked as
            // IllegalStateException.
            return pColClazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 取数组指定类型的集合
     */
    public static <T extends Collection<E>, E> T asCollection(E[] pArrays, Class<T> pColClazz) {
        T tCol = getInstance(pColClazz);
        // A null or empty array still yields a new empty collection, never null. Elements are
        // added in array order, so asList("a", "b") gives [a, b].
        if (pArrays == null || pArrays.length == 0) {
            return tCol;
        }
        for (E sEle : pArrays) {
            tCol.add(sEle);
        }
        return tCol;
    }

    /**
     * 取数组的List集合
     */
    public static <T> ArrayList<T> asList(T... pArrays) {
        return asCollection(pArrays, ArrayList.class);
    }

    //endregion

}
