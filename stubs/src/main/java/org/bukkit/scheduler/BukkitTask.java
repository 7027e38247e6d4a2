// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.scheduler;

public interface BukkitTask
{
    int getTaskId();

    void cancel();
}
