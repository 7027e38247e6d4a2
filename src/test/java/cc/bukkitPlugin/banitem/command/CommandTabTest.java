/*
 * Checks tab completion through the harness's tab command, which prints the candidates after the
 * sender's name. Completion covers sub-command labels by prefix, then the parameter labels each
 * sub-command accepts. It also covers item names by prefix and world names, and for a player, NBT
 * paths and values read from the item in hand.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Sub-command labels, then parameter labels and values. */
public class CommandTabTest extends ServerTest
{
    @Test
    public void tabCompletes()
    {
        assertEquals("[console] tab: add, remove, show, scan, nbtdump, param, reload\n", run("tab console banitem "));
        // Prefix matching: re picks remove and reload, in listing order.
        assertEquals("[console] tab: remove, reload\n", run("tab console banitem re"));
        String tOut = run("tab console banitem show ");
        assertTrue(tOut.contains("i:") && tOut.contains("d:") && tOut.contains("w:"), tOut);
        // show accepts item, damage and world, but not confiscate or NBT labels.
        assertFalse(tOut.contains("c:") || tOut.contains("nl:"), tOut);

        tOut = run("tab console banitem add i:DIA");
        // Material names complete by prefix and keep the i: label.
        assertTrue(tOut.contains("i:DIAMOND,") && tOut.contains("i:DIAMOND_SWORD") && tOut.contains("i:DIAMOND_ORE"), tOut);
        assertFalse(tOut.contains("i:STONE"), tOut);
        assertTrue(run("tab console banitem add w:").contains("w:world"));

        // a player's completion reads the item in hand
        run("join Steve", "perm Steve BanItem.add", "give Steve 0 DIAMOND_SWORD 1 {\"display\":{\"Name\":\"Big Sword\"}}");
        assertTrue(run("tab Steve banitem add nl:disp").contains("nl:display/|Name"));
        // The value comes from the held item's NBT, wrapped in quotes.
        assertTrue(run("tab Steve banitem add nl:display/|Name nv:").contains("nv:\"Big Sword\""));
    }

    @Test
    public void playerWithoutPermissionSeesFewerLabels()
    {
        run("join Steve", "perm Steve BanItem.show", "perm Steve BanItem.reload.list", "join Alex", "perm Alex BanItem.reload");
        // Only sub-commands with a granted node appear; reload shows because Steve holds one of
        // its target nodes.
        assertEquals("[Steve] tab: show, reload\n", run("tab Steve banitem "));
        // Without BanItem.add, add's parameters complete to nothing.
        assertEquals("[Steve] tab: \n", run("tab Steve banitem add i:DIA"));
        // reload follows its target nodes, not its own
        assertEquals("[Steve] tab: plugin, config, lang, list\n", run("tab Steve banitem reload "));
        // Alex holds BanItem.reload itself but no target node, so even reload is not offered.
        assertEquals("[Alex] tab: \n", run("tab Alex banitem re"));
    }
}
