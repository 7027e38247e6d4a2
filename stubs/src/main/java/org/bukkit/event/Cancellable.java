// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event;

public interface Cancellable
{
    boolean isCancelled();

    void setCancelled(boolean pCancel);
}
