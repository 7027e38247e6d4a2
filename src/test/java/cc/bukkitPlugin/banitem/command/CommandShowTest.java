/*
 * Sets up worlds nether and end with inheritance in config.yml, plus an ic2 prefer list file. It
 * adds entries to the global list, nether's own list and the ic2 list. It then checks where show
 * finds each entry and which remove command it suggests.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Own, inherited and prefer-list entries, with remove suggestions. */
public class CommandShowTest extends ServerTest
{
    @Test
    public void showFindsOwnInheritedAndPreferEntries() throws Exception
    {
        write("config.yml", read("config.yml").replace("InhertItemList: {}", "InhertItemList:\n  nether:\n    Prefer:\n    - ic2\n"
                + "  end:\n    Inhert:\n    - nether\n    Prefer:\n    - -ic2\n"));
        write("PreferItemList/ic2.yml", "version: '1.1'\n");
        // The plain reload reads the new inheritance; GRASS with damage 1 goes to the global list,
        // DIRT to nether's and STONE to ic2.
        run("world nether", "world end", "banitem reload", "banitem add i:GRASS d:1 r:g1", "banitem add i:DIRT w:nether", "banitem add i:STONE pl:ic2");

        String tOut = run("banitem show i:DIRT w:nether");
        // The suggestion uses the numeric id and repeats w:nether, so it targets the list that
        // holds the entry.
        assertTrue(tOut.contains("来自 世界禁用列表 nether") && tOut.contains("(/banitem remove i:3 w:nether)"), tOut);
        tOut = run("banitem show i:GRASS w:nether");
        // A global entry shows as inherited in nether, with the damage in the suggestion and the
        // reason printed.
        assertTrue(tOut.contains("继承自 世界禁用列表 全局") && tOut.contains("(/banitem remove i:2 d:1)") && tOut.contains("Reason: g1"), tOut);
        tOut = run("banitem show i:STONE w:nether");
        // Nether's Prefer pulls in ic2, so the suggestion names pl:ic2 instead of a world.
        assertTrue(tOut.contains("继承自 自定义列表 ic2") && tOut.contains("(/banitem remove i:1 pl:ic2)"), tOut);
        // end excludes the prefer list that nether names
        tOut = run("banitem show i:STONE w:end");
        assertTrue(tOut.contains("未发现物品STONE(1)的禁用配置"), tOut);
        // Without w: STONE is not found either, since it lives only in the ic2 list.
        tOut = run("banitem show i:STONE");
        assertTrue(tOut.contains("未发现物品STONE(1)的禁用配置"), tOut);
        // A damage with no configuration is reported, and no suggestion is made for the damage 1
        // entry.
        tOut = run("banitem show i:GRASS d:5");
        assertTrue(tOut.contains("不存在子ID为[5]的配置"), tOut);
        assertFalse(tOut.contains("remove i:2 d:1"), tOut);

        // a player gets the suggestions as click events
        run("join Steve", "perm Steve BanItem.show");
        tOut = run("as Steve banitem show i:GRASS");
        // For a player the suggestion becomes a tellraw suggest_command click event rather than
        // plain text.
        assertTrue(tOut.contains("tellraw") && tOut.contains("suggest_command") && tOut.contains("banitem remove i:2 d:1"), tOut);
    }
}
