package cc.bukkitPlugin.banitem.commons.util;

import java.util.ArrayList;

/**
 * Null-safe string helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String pStr) {
        return pStr == null || pStr.isEmpty();
    }

    public static boolean isNotEmpty(String pStr) {
        return !isEmpty(pStr);
    }

    /**
     * True for null, empty or only whitespace.
     */
    public static boolean isBlank(String pStr) {
        return pStr == null || pStr.trim().isEmpty();
    }

    /**
     * Splits at every pSplitChar and keeps empty parts, e.g. "a,,b" gives [a, , b]. Null gives an
     * empty list.
     */
    public static ArrayList<String> split(String pStr, char pSplitChar) {
        ArrayList<String> tParts = new ArrayList<>();
        if (pStr == null) {
            return tParts;
        }
        int tStart = 0;
        for (int i = 0; i < pStr.length(); i++) {
            if (pStr.charAt(i) == pSplitChar) {
                tParts.add(pStr.substring(tStart, i));
                tStart = i + 1;
            }
        }
        tParts.add(pStr.substring(tStart));
        return tParts;
    }

    /**
     * Like split, but empty parts are dropped. Parts are not trimmed.
     */
    public static ArrayList<String> splitNoEmpty(String pStr, char pSplitChar) {
        ArrayList<String> tParts = split(pStr, pSplitChar);
        ArrayList<String> tResult = new ArrayList<>(tParts.size());
        for (String sPart : tParts) {
            if (!sPart.isEmpty()) {
                tResult.add(sPart);
            }
        }
        return tResult;
    }

    /**
     * Null-safe compare: null sorts before any string, two nulls are equal.
     */
    public static int compareTo(String pStr1, String pStr2) {
        if (pStr1 == pStr2) {
            return 0;
        }
        if (pStr1 == null) {
            return -1;
        }
        if (pStr2 == null) {
            return 1;
        }
        return pStr1.compareTo(pStr2);
    }
}
