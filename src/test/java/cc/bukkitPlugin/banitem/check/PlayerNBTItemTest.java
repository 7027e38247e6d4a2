/*
 * Puts items carrying container NBT into a player's slot and into a placed block, then scans or
 * uses them. NBTCheckList.yml decides which container items have their contents searched.
 * RemoveItemFromNBT decides whether the whole container is taken or only the banned stack inside
 * it.
 */
package cc.bukkitPlugin.banitem.check;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Banned items inside a container's NBT (NBTCheckList), and RemoveItemFromNBT at any depth. */
public class PlayerNBTItemTest extends ServerTest
{
    /**
     * This is an Items list with a banned diamond sword in slot 0 and an unbanned stone in slot 1,
     * so a removal can be checked to keep the other stack.
     */
    private static final String ITEMS = "{\"Items\":[{\"id\":\"minecraft:diamond_sword\",\"Damage\":0,\"Count\":1,\"Slot\":0},"
            + "{\"id\":\"minecraft:stone\",\"Damage\":0,\"Count\":1,\"Slot\":1}]}";

    @Test
    public void listedContainerHoldingBannedItemIsTaken() throws IOException
    {
        // The sword exists only in the chest's BlockEntityTag NBT. f:inv with c:true lets the scan
        // confiscate what it finds.
        run("banitem add i:DIAMOND_SWORD f:inv c:true r:R-sword", "join Steve", "give Steve 0 CHEST {\"BlockEntityTag\":" + ITEMS + "}");
        // only items listed in NBTCheckList.yml are searched
        assertTrue(run("banitem scan Steve", "inv Steve").contains("Steve 0: CHEST"));

        write("NBTCheckList.yml", "CHEST: {}\n");
        // With CHEST listed and RemoveItemFromNBT not set, the whole chest is taken, so no CHEST
        // remains in the inventory listing.
        String tOut = run("banitem reload list", "banitem scan Steve", "inv Steve");
        assertTrue(tOut.contains("[Steve]") && tOut.contains("R-sword"), tOut);
        assertFalse(tOut.contains("CHEST"), tOut);
    }

    @Test
    public void removeItemFromNBTTakesOnlyTheBannedItem() throws IOException
    {
        write("NBTCheckList.yml", "CHEST: {}\n");
        // Turning on RemoveItemFromNBT makes a scan cut banned stacks out of a container's NBT
        // instead of taking the container.
        write("config.yml", "BanItem:\n  RemoveItemFromNBT: true\n");
        // The held chest nests a chest item that holds ITEMS, two levels deep. The placed block at
        // 1 2 3 holds ITEMS directly.
        run("banitem reload", "banitem add i:DIAMOND_SWORD f:inv c:true r:R-sword", "join Steve",
                "give Steve 0 CHEST {\"BlockEntityTag\":{\"Items\":[{\"id\":\"minecraft:chest\",\"Damage\":0,\"Count\":1,\"Slot\":0,"
                        + "\"tag\":{\"BlockEntityTag\":" + ITEMS + "}}]}}",
                "block world 1 2 3 CHEST " + ITEMS);

        // a chest item inside a chest item: the inner chest loses the sword, both chests stay
        String tOut = run("banitem scan Steve", "inv Steve");
        // Both chests stay: the outer one in slot 0, and the inner one listed by its
        // minecraft:chest id inside the outer one's NBT.
        assertTrue(tOut.contains("R-sword") && tOut.contains("Steve 0: CHEST") && tOut.contains("minecraft:chest"), tOut);
        assertTrue(tOut.contains("minecraft:stone") && !tOut.contains("diamond_sword"), tOut);
        // a chest block
        tOut = run("hold Steve 8", "use Steve 1 2 3", "blockinfo world 1 2 3");
        // Slot 8 is empty, so the denial comes from the sword in the block's NBT. The sword is
        // then cut out of the block while the stone stays.
        assertTrue(tOut.contains("block: DENY") && tOut.contains("R-sword"), tOut);
        assertTrue(tOut.contains("world 1 2 3: CHEST") && tOut.contains("minecraft:stone") && !tOut.contains("diamond_sword"), tOut);
    }
}
