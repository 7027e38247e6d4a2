/*
 * Breaks and places blocks as a player and checks the plugin's block listeners. A break of a block
 * banned for break is cancelled, and the block is removed when the entry confiscates, unless it is
 * in BlocksNotSetToAir. A place is checked against the placed block, the block it replaces and,
 * with CheckBlockAroundWhenPlace on, its neighbours.
 */
package cc.bukkitPlugin.banitem.listener;

import static cc.bukkitPlugin.banitem.listener.PlayerActionTest.told;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Block break and block place. */
public class BlockActionTest extends ServerTest
{
    @Test
    public void breakIsCancelledAndConfiscatedToAir()
    {
        // Gold confiscates, iron does not, bedrock confiscates but is kept by default settings,
        // and dirt has no entry.
        run("banitem add i:GOLD_BLOCK f:break c:true r:R-gold", "banitem add i:IRON_BLOCK f:break c:false r:R-iron",
                "banitem add i:BEDROCK f:break c:true r:R-bedrock", "join Steve", "block world 0 5 0 GOLD_BLOCK",
                "block world 1 5 0 IRON_BLOCK", "block world 2 5 0 BEDROCK", "block world 3 5 0 DIRT");

        String tOut = run("break Steve 0 5 0", "blockinfo world 0 5 0");
        assertTrue(tOut.contains("BlockBreakEvent cancelled") && told(tOut, "Steve", "R-gold"), tOut);
        // Confiscation sets the block to air even though the break itself was cancelled.
        assertTrue(tOut.contains("world 0 5 0: AIR"), tOut);
        tOut = run("break Steve 1 5 0", "blockinfo world 1 5 0");
        assertTrue(tOut.contains("BlockBreakEvent cancelled") && told(tOut, "Steve", "R-iron"), tOut);
        // Without confiscation the cancelled break leaves the block in place.
        assertTrue(tOut.contains("world 1 5 0: IRON_BLOCK"), tOut);
        // BlocksNotSetToAir
        tOut = run("break Steve 2 5 0", "blockinfo world 2 5 0");
        assertTrue(tOut.contains("BlockBreakEvent cancelled") && tOut.contains("world 2 5 0: BEDROCK"), tOut);
        // Dirt has no entry, so the break goes through.
        assertTrue(run("break Steve 3 5 0").contains("BlockBreakEvent passed"));
    }

    @Test
    public void placeChecksBlockReplacedBlockAndNeighbours() throws IOException
    {
        // The TNT at 0 8 0 and the obsidian at 5 5 5 are the existing blocks that later places
        // replace or touch.
        run("banitem add i:DIAMOND_BLOCK f:place r:R-place", "banitem add i:TNT f:break r:R-tnt",
                "banitem add i:OBSIDIAN f:inv c:true r:R-obsidian", "join Steve", "block world 0 8 0 TNT",
                "block world 5 5 5 OBSIDIAN");

        String tOut = run("place Steve 0 6 0 DIAMOND_BLOCK", "blockinfo world 0 6 0");
        assertTrue(tOut.contains("BlockPlaceEvent cancelled") && told(tOut, "Steve", "R-place"), tOut);
        // The cancelled place leaves no diamond block behind.
        assertTrue(tOut.contains("world 0 6 0: AIR"), tOut);
        tOut = run("place Steve 0 8 0 STONE", "blockinfo world 0 8 0");
        assertTrue(tOut.contains("BlockPlaceEvent cancelled") && told(tOut, "Steve", "R-tnt"), tOut);
        // Placing at the TNT's own position checks the replaced block, so TNT's entry cancels it
        // and the TNT stays.
        assertTrue(tOut.contains("world 0 8 0: TNT"), tOut);
        // neighbours are checked only with CheckBlockAroundWhenPlace
        assertTrue(run("place Steve 5 6 5 DIRT").contains("BlockPlaceEvent passed"));
        // config.yml is overwritten with only this setting turned on, then read by the config
        // reload below.
        write("config.yml", "BanItem:\n  CheckBlockAroundWhenPlace: true\n");
        tOut = run("banitem reload config", "place Steve 5 4 5 DIRT", "blockinfo world 5 4 5", "blockinfo world 5 5 5");
        assertTrue(tOut.contains("BlockPlaceEvent cancelled") && told(tOut, "Steve", "R-obsidian"), tOut);
        // The confiscating obsidian entry clears the neighbour to air, and the cancelled place
        // leaves no dirt at 5 4 5.
        assertTrue(tOut.contains("world 5 4 5: AIR") && tOut.contains("world 5 5 5: AIR"), tOut);
    }
}
