/*
 * Runs the scan sub-command on one named player or on everyone online. It checks that banned,
 * confiscated items leave every inventory place while other items stay.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Scanning confiscates banned items; bypass holders and unknown players. */
public class CommandScanTest extends ServerTest
{
    @Test
    public void scanConfiscates()
    {
        // Steve holds the sword in four places (slot 0, slot 37, the offhand and a baubles slot),
        // and the scan must reach all of them; Alex has the bypass node.
        run("banitem add i:DIAMOND_SWORD c:true r:nosword", "join Steve", "join Alex", "perm Alex BanItem.bypass",
                "give Steve 0 DIAMOND_SWORD", "give Steve 37 DIAMOND_SWORD", "give Steve offhand DIAMOND_SWORD", "give Steve baubles:0 DIAMOND_SWORD",
                "give Steve 5 STONE", "give Alex 0 DIAMOND_SWORD");

        String tOut = run("banitem scan Steve");
        // The summary counts four found and four confiscated, one for each place.
        assertTrue(tOut.contains("[Steve]") && tOut.contains("nosword") && tOut.contains("发现禁用物品 4 件,没收了 4 件"), tOut);
        tOut = run("inv Steve");
        assertFalse(tOut.contains("DIAMOND_SWORD"), tOut);
        assertTrue(tOut.contains("STONE"), tOut);

        // Without a name every online player is scanned, and Alex is reported as exempt and keeps
        // his sword.
        tOut = run("banitem scan");
        assertTrue(tOut.contains("玩家 Alex 拥有免检查权限"), tOut);
        assertTrue(run("inv Alex").contains("DIAMOND_SWORD"));

        assertTrue(run("banitem scan Nobody").contains("玩家 Nobody 未在线或不存在"));
    }
}
