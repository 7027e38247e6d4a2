/*
 * Scans every loaded chunk on worker threads for blocks that the item check would confiscate, then
 * clears them to air on the server thread. A chunk-load event builds a ChunkCheckTask, stores it
 * under a world:x:z key and submits it to a pool of 10 threads. A chunk-unload event may take that
 * task out of the map and set its cancel flag. Each task removes its own map entry when it ends.
 * Config loading sets whether scanning runs, whether unload cancels it, and which block ids are
 * skipped.
 */
package cc.bukkitPlugin.banitem.listener;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedSection;
import cc.bukkitPlugin.banitem.commons.commentedyaml.CommentedYamlConfig;
import cc.bukkitPlugin.banitem.commons.plugin.AListener;
import cc.bukkitPlugin.banitem.commons.plugin.INeedClose;
import cc.bukkitPlugin.banitem.commons.plugin.manager.fileManager.IConfigModel;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkListener extends AListener<BanItem> implements IConfigModel, INeedClose {
    //  ==========================================
    //  ============= Chunk Check Task ===========
    //  ==========================================
    public static class ChunkCheckTask implements Runnable {
        /**
         * The chunk to scan; the same chunk also gives the key used to find this task in
         * mDoingTasks.
         */
        public final Chunk mChunk;
        protected ChunkListener mListener;
        /**
         * Volatile because another thread sets it when the chunk unloads, while a pool thread
         * reads it on every loop step.
         */
        private volatile boolean mCancel = false;

        public ChunkCheckTask(Chunk pCheckChunk, ChunkListener pListener) {
            this.mChunk = pCheckChunk;
            this.mListener = pListener;
        }

        public void setCancel() {
            this.mCancel = true;
        }

        public boolean isCancel() {
            return this.mCancel;
        }

        @Override
        public void run() {
            //  准备数据
            ItemCheck tCheckMan = this.mListener.getItemCheckMan();
            // The world's item list is looked up once per scan, using a case-insensitive key built
            // from the world name.
            WorldItemList tItemList = this.mListener.getItemManager().getWorldTypeItem(NoCaseKey.create(this.mChunk.getWorld().getName()));
            int sIndex;
            Block tBlock;
            long tTime = System.currentTimeMillis();
            // The cancel flag is tested only in the inner loop, so after a cancel the outer loop
            // still steps through the remaining heights but checks no blocks.
            for (int sPosY = 0; sPosY < mChunk.getWorld().getMaxHeight(); sPosY++) {
                for (sIndex = 0; sIndex < 256 && !this.mCancel; sIndex++) {
                    // The 0 to 255 index maps to local coordinates as x = index / 16 and z = index
                    // % 16; for example, index 37 gives x=2, z=5.
                    tBlock = mChunk.getBlock(sIndex / 16, sPosY, sIndex % 16);
                    int tTypeId = tBlock.getTypeId();
                    // Id 0 and every id in the skip set are passed over without the item check,
                    // which is where configured skip blocks save time.
                    if (tTypeId == 0 || this.mListener.mSkipMates.contains(tTypeId)) {
                        continue;
                    }
                    // A block is removed only when the check reports it as flagged for
                    // confiscation. The change is then queued as a SetBlockTask with a 0-tick
                    // delay, so it runs on the next server tick instead of on this pool thread.
                    if (tCheckMan.isFullFlagAndConfiscateBlock(tBlock, tItemList.getItemData(Material.getMaterial(tTypeId)))) {
                        //  发现黑名单方块,将其替换为空气
                        //  修改方块需转到主线程同步执行
                        Bukkit.getScheduler().runTaskLater(BanItem.getInstance(), new SetBlockTask(tBlock, Material.AIR), 0);
                    }
                }
            }
            // The elapsed time covers the whole scan, including a scan cut short by a cancel.
            tTime = System.currentTimeMillis() - tTime;
            Log.developInfo("Chunk Check: " + this.mChunk.getX() + "-" + this.mChunk.getZ() + " Cost " + tTime + "ms(cancel:" + this.mCancel + ")");
            // Drops this task's own entry from the pending map when the scan ends, whether it
            // finished or was cancelled; a newer task of the same chunk stays.
            this.mListener.mDoingTasks.remove(getChunkKey(this.mChunk), this);
        }
    }

    //  ==========================================
    //  ============= Set Block Task =============
    //  ==========================================
    public static class SetBlockTask implements Runnable {
        /**
         * The block captured during the scan; it is changed when the scheduler runs this task, not
         * when the task is created.
         */
        protected Block mBlock;
        protected Material mNewType;

        public SetBlockTask(Block pBlock, Material pNewType) {
            this.mBlock = pBlock;
            this.mNewType = pNewType;
        }

        @Override
        public void run() {
            this.mBlock.setType(this.mNewType);
        }
    }

    //  ==========================================
    //  ============= Chunk Listener =============
    //  ==========================================
    protected static ArrayList<String> mDefaultSkipMates = new ArrayList<>();

    static {
        // The default skip list holds the names of the materials with ids 1 to 20. It is only
        // written into the config as a default; setConfig then turns those names back into ids.
        for (int i = 1; i <= 20; i++) {
            mDefaultSkipMates.add(Material.getMaterial(i).name());
        }
    }

    /**
     * Scanning is off until the config sets EnableSearchOnChunkLoad to true.
     */
    protected boolean mEnableCheck = false;
    protected boolean mStopOnUnload = true;
    /**
     * Block ids that scans skip. It is rebuilt by setConfig and read by every running task.
     */
    protected TreeSet<Integer> mSkipMates = new TreeSet<>();
    /**
     * Maps chunk keys to the scan currently recorded for that chunk. It is synchronized because
     * event handlers on the server thread and finishing tasks on pool threads both change it.
     */
    protected Map<String, ChunkCheckTask> mDoingTasks = Collections.synchronizedMap(new LinkedHashMap<String, ChunkCheckTask>());
    //  线程池,用于执行异步查找区块内方块的任务
    protected ExecutorService mThreadPool = Executors.newFixedThreadPool(10);
    protected ItemCheck mCheckMan;
    protected ItemManager mItemMan;

    public ChunkListener(BanItem pPlugin) {
        super(pPlugin);
        this.mPlugin.registerCloseModel(this);
        this.mPlugin.getConfigManager().registerConfigModel(this);
    }

    @Override
    public void addDefaults(CommentedYamlConfig pConfig) {
        CommentedSection tMainSec = pConfig.getOrCreateSection("BlackBlockSetting", "黑名单方块检查设置", "注意,黑名单方块的定义为禁止了所有权限的方块");
        tMainSec.addDefault("EnableSearchOnChunkLoad", this.mEnableCheck, "是否启用黑名单方块的检查,设置为false就等于关闭此功能");
        tMainSec.addDefault("StopCheckWhenChunkUnload", this.mStopOnUnload, "是否在区块卸载时中止对此区块的检查", "最好启用该项,否则任务队列可能会无限长而导致各种隐藏的问题");
        tMainSec.addDefault("SkipBlocks", mDefaultSkipMates, "跳过检查的方块,用于加快检查速度");
    }

    @Override
    public void setConfig(CommandSender pSender, CommentedYamlConfig pConfig) {
        CommentedSection tMainSec = pConfig.getOrCreateSection("BlackBlockSetting", "黑名单方块检查设置", "注意,黑名单方块的定义为禁止了所有权限的方块");
        this.mEnableCheck = tMainSec.getBoolean("EnableSearchOnChunkLoad", this.mEnableCheck);
        this.mStopOnUnload = tMainSec.getBoolean("StopCheckWhenChunkUnload", this.mStopOnUnload);
        // The set is cleared first, so a reload leaves no ids from an earlier config.
        this.mSkipMates.clear();
        for (String sStr : tMainSec.getStringList("SkipBlocks")) {
            Material tMate = ItemManager.getMaterial(sStr);
            if (tMate == null) {
                Log.warn("配置项 " + tMainSec.getCurrentPath() + " 中配置的 " + sStr + " 物品不存在");
                continue;
            }
            // Names that resolve to a material that is not a block are logged and dropped, so only
            // block ids reach the skip set.
            if (!tMate.isBlock()) {
                Log.warn("配置项 " + tMainSec.getCurrentPath() + " 中配置的 " + sStr + " 不是方块");
                continue;
            }
            this.mSkipMates.add(tMate.getId());
        }
        //  将不检查空气的方块配置也加入到需要跳过的方块中去
        for (Material sMate : this.mPlugin.getConfigManager().mNoAirBlocks) {
            this.mSkipMates.add(sMate.getId());
        }
    }

    @Override
    public void disable() {
        // shutdownNow drops scans still in the queue and interrupts running ones, but the scan
        // loop only stops early on its own cancel flag.
        this.mThreadPool.shutdownNow();
    }

    public ItemCheck getItemCheckMan() {
        // The manager is fetched lazily on first use and then cached.
        if (this.mCheckMan == null) {
            this.mCheckMan = this.mPlugin.getManager(ItemCheck.class);
        }
        return this.mCheckMan;
    }

    public ItemManager getItemManager() {
        if (this.mItemMan == null) {
            this.mItemMan = this.mPlugin.getManager(ItemManager.class);
        }
        return this.mItemMan;
    }

    private static String getChunkKey(Chunk pChunk) {
        // The world's name and the chunk's X and Z, so each chunk of every world gets its own key;
        // for example, world, x=1, z=-1 gives "world:1:-1".
        return pChunk.getWorld().getName() + ":" + pChunk.getX() + ":" + pChunk.getZ();
    }

    protected void addCheckChunk(Chunk pChunk) {
        ChunkCheckTask tTask = new ChunkCheckTask(pChunk, this);
        // A second load of the same chunk overwrites the map entry, and the earlier task keeps
        // running; its final remove(key, this) then finds another task there and leaves the entry
        // alone.
        this.mDoingTasks.put(getChunkKey(pChunk), tTask);
        this.mThreadPool.submit(tTask);
    }

    protected void removeCheckChunk(Chunk pChunk) {
        // Removing the entry and then setting the flag stops a running scan at its next loop step,
        // or makes a queued scan skip the block checks on every layer.
        ChunkCheckTask tTask = this.mDoingTasks.remove(getChunkKey(pChunk));
        if (tTask != null) {
            tTask.setCancel();
        }
    }
    //  ====================================
    //  ============= Bukkit Events ========
    //  ====================================

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent pEvent) {
        // When checking is disabled, loads start no scan at all.
        if (this.mEnableCheck) {
            this.addCheckChunk(pEvent.getChunk());
        }
    }

    @EventHandler
    public void onChunkUnLoad(ChunkUnloadEvent pEvent) {
        // With StopCheckWhenChunkUnload off, a scan keeps reading blocks of the unloaded chunk
        // until it finishes.
        if (this.mStopOnUnload) {
            this.removeCheckChunk(pEvent.getChunk());
        }
    }
}
