/*
 * Checks the inventory check run for a player some ticks after joining and again on a world
 * change. It is made against the list of the world the player is in, with confiscated items
 * removed and kept ones left.
 */
package cc.bukkitPlugin.banitem.listener;

import static cc.bukkitPlugin.banitem.listener.PlayerActionTest.told;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** The inventory check on join (after the delay) and on a world change. */
public class PlayerInvCheckTest extends ServerTest
{
    @Test
    public void joinChecksAfterTheDelay()
    {
        // The items are given before the join, so only the delayed join check can find them.
        run("banitem add i:DIAMOND_SWORD c:true r:R-take", "banitem add i:GOLD_SWORD c:false r:R-keep",
                "give Steve 0 DIAMOND_SWORD", "give Steve 1 GOLD_SWORD", "join Steve");

        // After 49 ticks the check has not run yet; one more tick, 50 in all, runs it.
        assertTrue(run("tick 49", "inv Steve").contains("Steve 0: DIAMOND_SWORD"));
        String tOut = run("tick", "inv Steve");
        assertTrue(told(tOut, "Steve", "R-take"), tOut);
        // The kept gold sword stays while the diamond sword is taken.
        assertTrue(tOut.contains("Steve 1: GOLD_SWORD") && !tOut.contains("DIAMOND_SWORD"), tOut);
    }

    @Test
    public void worldChangeChecksAgainstTheNewWorldsList() throws IOException
    {
        // nether's Inhert is empty, so it does not take in the global list.
        write("config.yml", "InhertItemList:\n  nether:\n    Inhert: []\n");
        run("world nether", "banitem reload", "banitem add i:GOLD_SWORD c:true r:R-nether w:nether",
                "banitem add i:DIAMOND_SWORD c:true r:R-default", "join Steve", "give Steve 0 GOLD_SWORD",
                "give Steve 1 DIAMOND_SWORD");

        // nether inherits nothing: only its own entry counts there
        String tOut = run("changeworld Steve nether", "inv Steve");
        assertTrue(told(tOut, "Steve", "R-nether") && !tOut.contains("R-default"), tOut);
        assertTrue(tOut.contains("Steve 1: DIAMOND_SWORD") && !tOut.contains("GOLD_SWORD"), tOut);
        // Back in the default world the global entry applies, and the diamond sword is taken.
        tOut = run("changeworld Steve world", "inv Steve");
        assertTrue(told(tOut, "Steve", "R-default"), tOut);
        assertFalse(tOut.contains("DIAMOND_SWORD"), tOut);
    }
}
