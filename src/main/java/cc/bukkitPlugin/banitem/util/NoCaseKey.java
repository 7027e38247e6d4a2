/*
 * Wraps a string so that equality and hashing ignore case while the original spelling is kept for
 * display, which makes it usable as a case-blind map or set key. Null keys are allowed: they hash
 * to 0, equal each other, and print as an empty string.
 */
package cc.bukkitPlugin.banitem.util;

import java.util.Objects;

public class NoCaseKey implements Cloneable {
    private final String mRawKey, mLowerKey;

    private NoCaseKey(String rawKey) {
        this.mRawKey = rawKey;
        // The lowercase form uses the default locale and is computed once, so equals and hashCode
        // reuse it.
        this.mLowerKey = rawKey == null ? null : rawKey.toLowerCase();
    }

    public String getRawKey() {
        return mRawKey;
    }

    @Override
    public int hashCode() {
        return mLowerKey == null ? 0 : mLowerKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // Exact class comparison means a subclass instance never equals a plain NoCaseKey, even
        // when the keys match.
        return obj != null && obj.getClass() == getClass() && Objects.equals(((NoCaseKey) obj).mLowerKey, mLowerKey);
    }
    
    @Override
    protected Object clone() {
        return new NoCaseKey(mRawKey);
    }
    

    @Override
    public String toString() {
        return mRawKey == null ? "" : mRawKey.toString();
    }

    public static NoCaseKey create(String key) {
        return new NoCaseKey(key);
    }
}
