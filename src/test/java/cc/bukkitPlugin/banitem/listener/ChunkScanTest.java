package cc.bukkitPlugin.banitem.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.ServerTest;

/** The chunk scan clears blocks banned with every flag and confiscate. */
public class ChunkScanTest extends ServerTest
{
    /** Loads chunk 0 0 and ticks until the block at y 9 is cleared, pTries times 0.1 s at most. */
    private String scanChunk(int pTries)
    {
        run("chunkload world 0 0");
        for (int i = 0; i < pTries && !run("sleep 100", "tick", "blockinfo world 0 9 0").contains("AIR"); i++);
        return run("blockinfo world 0 9 0", "blockinfo world 1 5 0", "blockinfo world 2 5 0", "blockinfo world 3 5 0",
                "blockinfo world 4 5 0", "blockinfo world 5 5 0", "blockinfo world 16 5 0");
    }

    @Test
    public void scanClearsFullyBannedBlocks() throws IOException
    {
        run("banitem add i:GOLD_BLOCK c:true", "banitem add i:IRON_BLOCK c:false", "banitem add i:LAPIS_BLOCK f:break c:true",
                "banitem add i:CHEST d:0 nl:CustomName nv:bad c:true", "block world 0 9 0 GOLD_BLOCK",
                "block world 1 5 0 IRON_BLOCK", "block world 2 5 0 LAPIS_BLOCK", "block world 3 5 0 CHEST {\"CustomName\":\"bad\"}",
                "block world 4 5 0 CHEST {\"CustomName\":\"good\"}", "block world 5 5 0 GOLD_BLOCK", "block world 16 5 0 GOLD_BLOCK",
                "banitem add i:GLASS c:true", "block world 6 5 0 GLASS");
        // off by default
        assertTrue(scanChunk(3).contains("world 0 9 0: GOLD_BLOCK"));

        write("config.yml", "BlackBlockSetting:\n  EnableSearchOnChunkLoad: true\n");
        run("banitem reload config");
        String tOut = scanChunk(50);
        assertTrue(tOut.contains("world 0 9 0: AIR") && tOut.contains("world 5 5 0: AIR"), tOut);
        // the chest's NBT is read on the scan's own thread
        assertTrue(tOut.contains("world 3 5 0: AIR") && tOut.contains("world 4 5 0: CHEST"), tOut);
        // not confiscated, not every flag, another chunk
        assertTrue(tOut.contains("world 1 5 0: IRON_BLOCK") && tOut.contains("world 2 5 0: LAPIS_BLOCK"), tOut);
        assertTrue(tOut.contains("world 16 5 0: GOLD_BLOCK"), tOut);
        // GLASS is one of the default SkipBlocks; taken out of them, it is scanned after a reload
        assertTrue(run("blockinfo world 6 5 0").contains("GLASS"));
        write("config.yml", "BlackBlockSetting:\n  EnableSearchOnChunkLoad: true\n  SkipBlocks: []\n");
        run("banitem reload config", "block world 0 9 0 GOLD_BLOCK");
        tOut = scanChunk(50) + run("blockinfo world 6 5 0");
        assertTrue(tOut.contains("world 0 9 0: AIR") && tOut.contains("world 6 5 0: AIR"), tOut);
    }

    @Test
    public void endedScanLeavesTheNextScanOfItsChunk() throws Exception
    {
        run("banitem add i:GOLD_BLOCK c:true", "block world 0 9 0 GOLD_BLOCK", "world other");
        ChunkListener tListener = new ChunkListener(BanItem.getInstance());
        Chunk tChunk = ((CraftWorld) Bukkit.getWorld("world")).getChunkAt(0, 0);
        // a backed-up pool: the new scan waits while the old, cancelled one ends
        CountDownLatch tGate = new CountDownLatch(1);
        tListener.mThreadPool = Executors.newSingleThreadExecutor();
        tListener.mThreadPool.submit(() -> tGate.await(5, TimeUnit.SECONDS));
        ChunkListener.ChunkCheckTask tOld = new ChunkListener.ChunkCheckTask(tChunk, tListener);
        tOld.setCancel();
        tListener.addCheckChunk(tChunk);
        // the same chunk of another world unloads
        tListener.removeCheckChunk(((CraftWorld) Bukkit.getWorld("other")).getChunkAt(0, 0));
        tOld.run();
        tGate.countDown();
        tListener.mThreadPool.shutdown();
        tListener.mThreadPool.awaitTermination(5, TimeUnit.SECONDS);
        assertTrue(run("tick", "blockinfo world 0 9 0").contains("world 0 9 0: AIR"));
    }
}
