/*
 * Declares a single no-argument callback, onOpEnd, for an inventory type to implement.
 */
package cc.bukkitPlugin.banitem.api.invGettor;

public interface CCInventory
{
    void onOpEnd();
}
