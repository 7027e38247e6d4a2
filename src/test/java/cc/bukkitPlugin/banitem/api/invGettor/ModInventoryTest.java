/*
 * Fills a player's baubles, knapsack, accessory and travellers slots with banned and unbanned
 * items. It then runs one scan and checks both the summary line and what is left in each slot.
 */
package cc.bukkitPlugin.banitem.api.invGettor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** The mods' inventories are scanned; a Travellers' Gear change is written back. */
public class ModInventoryTest extends ServerTest
{
    @Test
    public void scanConfiscatesInModInventories()
    {
        run("banitem add i:DIAMOND_SWORD c:true r:R-take", "banitem add i:GOLD_SWORD c:false r:R-keep", "join Steve",
                "give Steve baubles:0 DIAMOND_SWORD", "give Steve baubles:1 GOLD_SWORD", "give Steve knapsack:2 DIAMOND_SWORD",
                "give Steve accessory:1 DIAMOND_SWORD", "give Steve travellers:3 DIAMOND_SWORD", "give Steve travellers:0 STONE");

        String tOut = run("banitem scan Steve");
        // Five banned items are found. The four DIAMOND_SWORDs are c:true and are taken; the
        // GOLD_SWORD is c:false, so it is counted but stays.
        assertTrue(tOut.contains("[Steve]") && tOut.contains("R-take") && tOut.contains("发现禁用物品 5 件,没收了 4 件"), tOut);
        tOut = run("inv Steve");
        // STONE in travellers slot 0 is not banned and must survive the write-back of that
        // inventory.
        assertTrue(tOut.contains("baubles:1: GOLD_SWORD") && tOut.contains("travellers:0: STONE"), tOut);
        assertFalse(tOut.contains("DIAMOND_SWORD"), tOut);
    }
}
