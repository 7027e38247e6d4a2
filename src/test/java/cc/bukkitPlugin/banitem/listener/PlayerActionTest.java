/*
 * Performs one player action at a time through the harness and reads its output lines. Each event
 * is reported as passed or cancelled, a use as item and block results, and each message to a
 * player starts with his name in brackets. Every test bans items with flags naming the action
 * checked, with c: deciding whether the item is taken or kept. The static told helper is shared
 * with the other listener tests.
 */
package cc.bukkitPlugin.banitem.listener;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Use, drop, inventory click, pickup and slot switch; flags and confiscation. */
public class PlayerActionTest extends ServerTest
{
    /** Whether pWho was sent a line holding pText. */
    static boolean told(String pOut, String pWho, String pText)
    {
        // MULTILINE lets ^ match at every line start, so [pWho] must open a line that also holds
        // pText, since . does not cross newlines; pText is quoted to match literally, pWho is not.
        // For "[Steve] x R-take" told(out, "Steve", "R-take") is true; for "[Alex] R-take" it is
        // false.
        return Pattern.compile("^\\[" + pWho + "\\].*" + Pattern.quote(pText), Pattern.MULTILINE).matcher(pOut).find();
    }

    @Test
    public void useDeniesBannedItemsAndBlocks()
    {
        // Each sword is banned for use: diamond is confiscated, gold kept, iron only when its
        // display Name is bad, with d:-1; chest and bedrock are banned as blocks for interact.
        run("banitem add i:DIAMOND_SWORD f:use c:true r:R-take", "banitem add i:GOLD_SWORD f:use c:false r:R-keep",
                "banitem add i:IRON_SWORD d:-1 nl:display/|Name nv:bad f:use r:R-name",
                "banitem add i:CHEST f:interact c:true r:R-chest", "banitem add i:BEDROCK f:interact c:true r:R-bedrock",
                "join Steve", "give Steve 0 DIAMOND_SWORD", "give Steve 7 GOLD_SWORD",
                "give Steve 4 IRON_SWORD {\"display\":{\"Name\":\"good\"}}", "give Steve 5 IRON_SWORD {\"display\":{\"Name\":\"bad\"}}",
                "block world 1 2 3 CHEST", "block world 1 2 4 BEDROCK");

        String tOut = run("use Steve", "inv Steve");
        assertTrue(tOut.contains("item: DENY") && told(tOut, "Steve", "R-take"), tOut);
        // The confiscated sword is gone from the inventory.
        assertFalse(tOut.contains("DIAMOND_SWORD"), tOut);
        // not confiscated: the player is moved to the next slot and keeps the item
        tOut = run("hold Steve 7", "use Steve", "inv Steve");
        assertTrue(tOut.contains("item: DENY") && told(tOut, "Steve", "R-keep"), tOut);
        // 7 + 1 gives slot 8, which holds nothing, so the denied item no longer sits in hand.
        assertTrue(tOut.contains("Steve 7: GOLD_SWORD") && tOut.contains("holds slot 8"), tOut);
        // an NBT-level entry bans only the item whose NBT value matches
        tOut = run("hold Steve 4", "use Steve");
        // The good-named sword matches no entry, so the item result stays DEFAULT and no reason is
        // sent.
        assertTrue(tOut.contains("item: DEFAULT") && !tOut.contains("R-name"), tOut);
        tOut = run("hold Steve 5", "use Steve");
        assertTrue(tOut.contains("item: DENY") && told(tOut, "Steve", "R-name"), tOut);

        // Slot 8 is empty, so only the clicked chest can be denied.
        tOut = run("hold Steve 8", "use Steve 1 2 3", "blockinfo world 1 2 3");
        assertTrue(tOut.contains("block: DENY") && told(tOut, "Steve", "R-chest"), tOut);
        // The confiscating interact entry turns the chest to air.
        assertTrue(tOut.contains("world 1 2 3: AIR"), tOut);
        // BlocksNotSetToAir (BEDROCK by default) keeps the block
        tOut = run("use Steve 1 2 4", "blockinfo world 1 2 4");
        assertTrue(tOut.contains("block: DENY") && tOut.contains("world 1 2 4: BEDROCK"), tOut);
    }

    @Test
    public void dropIsCancelledOnlyForTheDropFlag()
    {
        // Only diamond and gold are banned for drop; iron is banned for use alone.
        run("banitem add i:DIAMOND_SWORD f:drop c:true r:R-take", "banitem add i:GOLD_SWORD f:drop c:false r:R-keep",
                "banitem add i:IRON_SWORD f:use r:R-use", "join Steve", "give Steve 0 DIAMOND_SWORD", "give Steve 1 GOLD_SWORD",
                "give Steve 2 IRON_SWORD");

        String tOut = run("drop Steve 0");
        assertTrue(tOut.contains("PlayerDropItemEvent cancelled") && told(tOut, "Steve", "R-take"), tOut);
        tOut = run("drop Steve 1");
        assertTrue(tOut.contains("PlayerDropItemEvent cancelled") && told(tOut, "Steve", "R-keep"), tOut);
        tOut = run("drop Steve 2");
        // The use-only entry doesn't touch dropping, so the iron sword leaves the inventory.
        assertTrue(tOut.contains("PlayerDropItemEvent passed") && !tOut.contains("R-use"), tOut);
        tOut = run("inv Steve");
        // The cancelled drop of a kept item leaves gold in slot 1, while the confiscated diamond
        // is removed.
        assertTrue(tOut.contains("Steve 1: GOLD_SWORD"), tOut);
        assertFalse(tOut.contains("DIAMOND_SWORD") || tOut.contains("IRON_SWORD"), tOut);
        // an entry banning only drop doesn't stop use
        assertTrue(run("hold Steve 1", "use Steve").contains("item: DEFAULT"));
    }

    @Test
    public void clickChecksSlotResultAndCursor()
    {
        // Iron is banned for inv and confiscated, diamond only for craft, and gold for inv but
        // kept.
        run("banitem add i:IRON_SWORD f:inv c:true r:R-inv", "banitem add i:DIAMOND_SWORD f:craft c:true r:R-craft",
                "banitem add i:GOLD_SWORD f:inv c:false r:R-keep", "join Steve", "give Steve 10 IRON_SWORD",
                "give Steve 11 DIAMOND_SWORD", "give Steve 12 GOLD_SWORD");

        String tOut = run("click Steve 10");
        assertTrue(tOut.contains("InventoryClickEvent cancelled") && told(tOut, "Steve", "R-inv"), tOut);
        // craft is checked on a crafting result slot only
        assertTrue(run("click Steve 11").contains("InventoryClickEvent passed"));
        tOut = run("click Steve 11 result");
        assertTrue(tOut.contains("InventoryClickEvent cancelled") && told(tOut, "Steve", "R-craft"), tOut);
        // Gold is cancelled but kept, so it is still in slot 12 at the end.
        tOut = run("click Steve 12");
        assertTrue(tOut.contains("InventoryClickEvent cancelled") && told(tOut, "Steve", "R-keep"), tOut);
        // Slot 13 is empty, but the cursor holds an iron sword, and the cursor item is checked
        // too.
        tOut = run("click Steve 13 cursor IRON_SWORD");
        assertTrue(tOut.contains("InventoryClickEvent cancelled") && told(tOut, "Steve", "R-inv"), tOut);

        tOut = run("inv Steve");
        assertTrue(tOut.contains("Steve 12: GOLD_SWORD"), tOut);
        // Every confiscated item is gone, including the one on the cursor.
        assertFalse(tOut.contains("IRON_SWORD") || tOut.contains("DIAMOND_SWORD") || tOut.contains("cursor"), tOut);
    }

    @Test
    public void pickupIsRefused()
    {
        run("banitem add i:DIAMOND_SWORD f:pickup c:true r:R-take", "join Steve");

        // The banned pickup is cancelled, and the item never reaches the inventory.
        String tOut = run("pickup Steve DIAMOND_SWORD");
        assertTrue(tOut.contains("PlayerPickupItemEvent cancelled") && told(tOut, "Steve", "R-take"), tOut);
        assertTrue(run("pickup Steve GOLD_SWORD").contains("PlayerPickupItemEvent passed"));
        tOut = run("inv Steve");
        // The allowed gold sword lands in the first free slot, 0.
        assertTrue(tOut.contains("Steve 0: GOLD_SWORD") && !tOut.contains("DIAMOND_SWORD"), tOut);
    }

    @Test
    public void switchToBannedSlotIsCancelled() throws Exception
    {
        // NBTCheckList.yml lists CHEST and RemoveItemFromNBT is on, so a chest's stored items are
        // open to the NBT search.
        write("NBTCheckList.yml", "CHEST: {}\n");
        write("config.yml", "BanItem:\n  RemoveItemFromNBT: true\n");
        // The plain reload reads both files before the entries are added; the chest is banned for
        // hold and inv, the diamond with no flag given.
        run("banitem reload", "banitem add i:DIAMOND_SWORD f:hold c:true r:R-take", "banitem add i:GOLD_SWORD f:hold c:false r:R-keep",
                "banitem add i:CHEST f:hold,inv c:true r:R-chest", "banitem add i:DIAMOND c:true r:R-diamond",
                "join Steve", "give Steve 3 DIAMOND_SWORD", "give Steve 4 GOLD_SWORD", "give Steve 5 IRON_SWORD",
                "give Steve 6 CHEST 1 {\"BlockEntityTag\":{\"Items\":[{\"id\":\"minecraft:diamond\",\"Damage\":0,\"Count\":1}]}}");

        String tOut = run("hold Steve 3");
        // The switch to slot 3 is cancelled and the confiscated sword removed.
        assertTrue(tOut.contains("PlayerItemHeldEvent cancelled") && told(tOut, "Steve", "R-take"), tOut);
        tOut = run("hold Steve 4");
        assertTrue(tOut.contains("PlayerItemHeldEvent cancelled") && told(tOut, "Steve", "R-keep"), tOut);
        // Iron has no entry, so the switch to 5 passes and becomes the held slot.
        assertTrue(run("hold Steve 5").contains("PlayerItemHeldEvent passed"));
        tOut = run("inv Steve");
        // After the cancelled switches the held slot is still 5, and gold, being kept, remains in
        // 4.
        assertTrue(tOut.contains("Steve 4: GOLD_SWORD") && tOut.contains("holds slot 5"), tOut);
        assertFalse(tOut.contains("DIAMOND_SWORD"), tOut);
        // the item's own entry decides; its NBT is not searched after that
        tOut = run("hold Steve 6", "inv Steve");
        // The chest's own hold entry fires and takes the chest, and the diamond inside never
        // yields its reason.
        assertTrue(told(tOut, "Steve", "R-chest") && !tOut.contains("R-diamond"), tOut);
        assertFalse(tOut.contains("CHEST"), tOut);
    }
}
