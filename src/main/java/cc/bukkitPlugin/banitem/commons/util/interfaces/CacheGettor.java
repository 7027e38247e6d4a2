/*
 * Lazily builds a value with make and caches it until makeInvalid clears it; a null from make is
 * not cached, so make runs again on the next get.
 */
package cc.bukkitPlugin.banitem.commons.util.interfaces;

/**
 * 缓存获取
 */
public abstract class CacheGettor<T> {

    protected T mCache = null;

    /**
     * 使缓存无效
     */
    public void makeInvalid() {
        mCache = null;
    }

    /**
     * 获取
     */
    public T get() {
        return mCache == null ? (mCache = make()) : mCache;
    }

    /**
     * 当缓存无效时，调用此创建新缓存
     */
    protected abstract T make();
}
