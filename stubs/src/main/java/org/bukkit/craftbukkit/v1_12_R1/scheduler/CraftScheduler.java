// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run only when the console's tick line advances the clock, on the console's thread. A task
 * with a delay of n ticks runs at the n-th tick after it was scheduled (0 or 1: the next one).
 * Thread-safe.
 */
public class CraftScheduler implements BukkitScheduler
{
    private class CraftTask implements BukkitTask
    {
        final int mId;
        final Plugin mPlugin;
        final Runnable mTask;
        final long mDue;

        CraftTask(int pId, Plugin pPlugin, Runnable pTask, long pDue)
        {
            mId = pId;
            mPlugin = pPlugin;
            mTask = pTask;
            mDue = pDue;
        }

        @Override
        public int getTaskId()
        {
            return mId;
        }

        @Override
        public void cancel()
        {
            cancelTask(mId);
        }
    }

    private final BiConsumer<String, Throwable> mErrorOut;
    /** In scheduling order. */
    private final List<CraftTask> mTasks = new ArrayList<>();
    private long mTick = 0;
    private int mNextId = 1;

    /** @param pErrorOut where a task's exception is reported */
    public CraftScheduler(BiConsumer<String, Throwable> pErrorOut)
    {
        mErrorOut = pErrorOut;
    }

    @Override
    public synchronized BukkitTask runTaskLater(Plugin pPlugin, Runnable pTask, long pDelay)
    {
        CraftTask tTask = new CraftTask(mNextId++, pPlugin, pTask, mTick + Math.max(1, pDelay));
        mTasks.add(tTask);
        return tTask;
    }

    @Override
    public BukkitTask runTask(Plugin pPlugin, Runnable pTask)
    {
        return runTaskLater(pPlugin, pTask, 0);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin pPlugin, Runnable pTask, long pDelay)
    {
        return runTaskLater(pPlugin, pTask, pDelay).getTaskId();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin pPlugin, Runnable pTask)
    {
        return scheduleSyncDelayedTask(pPlugin, pTask, 0);
    }

    @Override
    public synchronized void cancelTask(int pTaskId)
    {
        mTasks.removeIf(t -> t.mId == pTaskId);
    }

    /** Stand-in: advances one tick and runs the tasks due, in the order they were scheduled. */
    public void tick()
    {
        List<CraftTask> tDue = new ArrayList<>();
        synchronized (this)
        {
            mTick++;
            for (Iterator<CraftTask> it = mTasks.iterator(); it.hasNext();)
            {
                CraftTask tTask = it.next();
                if (tTask.mDue <= mTick)
                {
                    tDue.add(tTask);
                    it.remove();
                }
            }
        }
        for (CraftTask sTask : tDue)
        {
            try
            {
                sTask.mTask.run();
            }
            catch (Throwable exp)
            {
                mErrorOut.accept("Task #" + sTask.mId + " for " + sTask.mPlugin.getName() + " generated an exception", exp);
            }
        }
    }
}
