/*
 * Predicate that generic methods use to decide whether each item is accepted.
 */
package cc.bukkitPlugin.banitem.commons.util.interfaces;

/**
 * 泛型方法的过滤器
 */
public interface IFilter<T> {
    boolean accept(T pItem);
}
