// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's main thread: a delay of n ticks runs at the n-th tick after
 * scheduling (0 or 1: the next tick). May be called from any thread.
 */
public interface BukkitScheduler
{
    BukkitTask runTask(Plugin pPlugin, Runnable pTask);

    BukkitTask runTaskLater(Plugin pPlugin, Runnable pTask, long pDelay);

    int scheduleSyncDelayedTask(Plugin pPlugin, Runnable pTask, long pDelay);

    int scheduleSyncDelayedTask(Plugin pPlugin, Runnable pTask);

    void cancelTask(int pTaskId);
}
