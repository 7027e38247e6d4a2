/*
 * Checks the plug-in's first start in an empty folder and its stop. Scan threads are found by
 * comparing the JVM's live threads before and after a chunk load, and each one is joined after the
 * stop.
 */
package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The plug-in's start writes its files, its stop ends the chunk-scan threads. */
public class StartStopTest extends ServerTest
{
    @Test
    public void startWritesFilesAndStopEndsScanThreads() throws Exception
    {
        for (String sName : new String[]{ "config.yml", "lang.yml", "BanItems.yml", "NBTCheckList.yml" })
            assertTrue(dataFile(sName).isFile(), sName);
        assertTrue(dataFile("WorldItem").isDirectory());
        assertTrue(dataFile("PreferItemList").isDirectory());
        String tConfig = read("config.yml");
        assertTrue(tConfig.contains("# ") && tConfig.contains("CheckInvDelayTicks: 50"), tConfig);
        assertTrue(read("lang.yml").contains("MsgYouShouldHoldItemInHand"));
        // The fresh list file holds no entries, so the start logs a load count of 0.
        assertTrue(allOutput().contains("共载入 0 个禁用物品配置"), allOutput());

        // A chunk scan starts pool threads; the stop must end them.
        write("config.yml", tConfig.replace("EnableSearchOnChunkLoad: false", "EnableSearchOnChunkLoad: true"));
        // Scanning on chunk load is off in the written config, so it is switched on and reloaded
        // before any chunk is loaded.
        run("banitem reload config");
        // The snapshot is taken after the reload, so threads started by the reload itself are not
        // taken for scan threads.
        Set<Thread> tBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        run("block world 1 1 1 CHEST", "chunkload world 0 0", "sleep 100");
        Set<Thread> tNew = new HashSet<>(Thread.getAllStackTraces().keySet());
        tNew.removeAll(tBefore);
        // Only threads named like those of the JDK's default thread factory ("pool-N-thread-M")
        // are kept. This drops other threads the server or JVM started in the meantime.
        tNew.removeIf(sThread -> !sThread.getName().startsWith("pool-"));
        assertFalse(tNew.isEmpty(), "the chunk load started no scan");
        run("stop");
        assertTrue(allOutput().contains("Disabling BanItem"));
        for (Thread sThread : tNew)
        {
            // Each join waits at most 5000 ms, so a thread that never ends fails the test instead
            // of hanging it.
            sThread.join(5000);
            assertFalse(sThread.isAlive(), sThread.getName() + " still runs after the stop");
        }
    }
}
