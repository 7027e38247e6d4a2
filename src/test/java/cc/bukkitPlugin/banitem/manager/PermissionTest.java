/*
 * Drives a simulated server through console command strings with run, inherited from ServerTest,
 * and checks which bypass permission nodes let a player use or drop a banned item. Four ban
 * entries are added before each test. useDenied runs the whole grant, join, give, hold and use
 * sequence for one player. Config rewrites followed by a reload change which node forms count, so
 * the order of assertions matters.
 */
package cc.bukkitPlugin.banitem.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Bypass permissions: BanItem.bypass[.flag] and, when enabled, per item, damage and NBT entry. */
public class PermissionTest extends ServerTest
{
    @BeforeEach
    public void addEntries()
    {
        run("banitem add i:WOOL f:use,drop c:false", "banitem add i:GOLD_SWORD f:use c:false",
                "banitem add i:STONE d:3 f:use c:false", "banitem add i:IRON_SWORD d:-1 nl:display/|Name nv:bad f:use c:false");
    }

    /** Grants pNode to pPlayer, who then uses pItem; whether the use was denied. */
    private boolean useDenied(String pPlayer, String pNode, String pItem)
    {
        String tOut = run("perm " + pPlayer + " " + pNode, "join " + pPlayer, "give " + pPlayer + " 0 " + pItem, "hold " + pPlayer + " 0",
                "use " + pPlayer);
        // Requires the interact event to have fired, so a false result means the use passed rather
        // than that nothing ran.
        assertTrue(tOut.contains("PlayerInteractEvent"), tOut);
        return tOut.contains("item: DENY");
    }

    @Test
    public void bypassAndFlagNodes()
    {
        assertFalse(useDenied("A", "BanItem.bypass", "WOOL"));
        assertFalse(useDenied("B", "BanItem.bypass.use", "WOOL"));
        // B still holds WOOL in slot 0 from the previous call; bypass.use covers only the use
        // flag, so the drop is still cancelled.
        assertTrue(run("drop B 0").contains("PlayerDropItemEvent cancelled"));
        assertTrue(useDenied("C", "BanItem.bypass.drop", "WOOL"));
        assertTrue(run("drop C 0").contains("PlayerDropItemEvent passed"));
    }

    @Test
    public void itemAndDamageNodes() throws IOException
    {
        // Before CheckItemId is set, a node naming the item gives no bypass.
        assertTrue(useDenied("D", "BanItem.bypass.use.WOOL", "WOOL"));

        write("config.yml", "Permission:\n  CheckItemId: true\n");
        run("banitem reload config");
        assertFalse(useDenied("D", "BanItem.bypass.use.WOOL", "WOOL"));
        assertTrue(useDenied("D", "BanItem.bypass.use.WOOL", "GOLD_SWORD"));
        // 283 is GOLD_SWORD's id in Material, so the numeric node matches as the name does.
        assertFalse(useDenied("E", "BanItem.bypass.use.283", "GOLD_SWORD"));
        // A node with a damage suffix is ignored until CheckItemDamage is also on.
        assertTrue(useDenied("F", "BanItem.bypass.use.STONE@3", "STONE:3"));

        write("config.yml", "Permission:\n  CheckItemId: true\n  CheckItemDamage: true\n");
        run("banitem reload config");
        assertFalse(useDenied("F", "BanItem.bypass.use.STONE@3", "STONE:3"));
        // 1 is STONE's id and * matches any damage; in the next node * stands for any flag
        // instead.
        assertFalse(useDenied("G", "BanItem.bypass.use.1@*", "STONE:3"));
        assertFalse(useDenied("H", "BanItem.bypass.*.STONE@3", "STONE:3"));
        assertTrue(useDenied("I", "BanItem.bypass.use.STONE@4", "STONE:3"));
        String tNBT = "IRON_SWORD {\"display\":{\"Name\":\"bad\"}}";
        // For an NBT entry the node must end in that entry's name, IRON_SWORD:-1 as added in
        // addEntries; any other name gives no bypass.
        assertTrue(useDenied("K", "BanItem.bypass.use.IRON_SWORD@0@nbt@other", tNBT));
        assertFalse(useDenied("J", "BanItem.bypass.use.IRON_SWORD@0@nbt@IRON_SWORD:-1", tNBT));
    }
}
