/*
 * Checks the nbtdump sub-command, which needs a player. It walks the NBT of the held item, or else
 * of the block the player looks at, one level at a time along an nl: path. Each key is sent as a
 * clickable tellraw line that either descends into a compound or suggests an add command for a
 * leaf.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** The NBT of the item in hand or of the block in sight, a tellraw line per key. */
public class CommandNBTDumpTest extends ServerTest
{
    @Test
    public void dumpItemInHand()
    {
        // The console has no hand or sight, so it gets the console-refused message behind the
        // plugin's colour-coded prefix.
        assertTrue(run("banitem nbtdump").contains("[console] §c[§7BanItem§c]§r §c控制台不能执行此命令"));
        run("join Steve", "perm Steve BanItem.nbtdump",
                "give Steve 0 DIAMOND_SWORD 1 {\"display\":{\"Name\":\"Big Sword\",\"Lore\":[\"a\"]},\"RepairCost\":3}");

        String tOut = run("as Steve banitem nbtdump");
        assertTrue(tOut.contains("当前路径: ./\n"), tOut);
        assertTrue(tOut.contains("[Steve] tellraw ") && tOut.contains("nbtdump nl:display\""), tOut);
        // A leaf key at the top level gets an add suggestion carrying d:0, its path and its value,
        // here the number 3 without quotes.
        assertTrue(tOut.contains("banitem add d:0 nl:RepairCost nv:3\""), tOut);

        // into a compound: a back button, the leaf's add suggestion with the path and a quoted value
        tOut = run("as Steve banitem nbtdump nl:display");
        assertTrue(tOut.contains("当前路径: ./display"), tOut);
        assertTrue(tOut.contains("返回上一级"), tOut);
        // Inside the JSON the separator / is escaped as \/ and the string's quotes as \", so the
        // suggested command reads nl:display/|Name nv:"Big Sword".
        assertTrue(tOut.contains("banitem add d:0 nl:display\\/|Name nv:\\\"Big Sword\\\""), tOut);
        // Lore is a list, so it is shown as plain text marked as not expandable.
        assertTrue(tOut.contains("\"text\":\"Lore\"") && tOut.contains("无法展开"), tOut);

        // Descending into a list is refused as not a container.
        assertTrue(run("as Steve banitem nbtdump nl:display/|Lore").contains("不是容器类型"));
        assertTrue(run("as Steve banitem nbtdump nl:nope").contains("下无NBT值"));
        // A path through an int leaf gives the no-value message, not the container one.
        assertTrue(run("as Steve banitem nbtdump nl:RepairCost/|x").contains("下无NBT值"));
        run("give Steve 0 STONE");
        tOut = run("as Steve banitem nbtdump");
        // Plain stone carries no NBT, so the player gets a message and no tellraw line at all.
        assertTrue(tOut.contains("当前手上的物品没有NBT"), tOut);
        assertFalse(tOut.contains("tellraw"), tOut);
    }

    @Test
    public void dumpBlockInSight()
    {
        run("join Steve", "perm Steve BanItem.nbtdump",
                "block world 0 64 5 CHEST {\"Items\":[{\"id\":\"minecraft:stone\",\"Count\":1,\"Slot\":0}]}", "block world 0 64 6 STONE");
        // Before any look, the player's sight hits no block within distance 8, so the command
        // refuses.
        assertTrue(run("as Steve banitem nbtdump").contains("你必须在距离为8内盯着任意方块"));
        run("look Steve 0 64 5");
        String tOut = run("as Steve banitem nbtdump");
        assertTrue(tOut.contains("[Steve] tellraw ") && tOut.contains("\"text\":\"Items\"") && tOut.contains("minecraft:stone"), tOut);
        run("look Steve 0 64 6");
        // Plain stone has no block NBT, and the message names its coordinates.
        assertTrue(run("as Steve banitem nbtdump").contains("当前注视着的方块没有NBT(0,64,6)"));
    }
}
