/*
 * Adds a sword ban and confirms that use is denied. It then removes the entry and checks that it
 * leaves BanItems.yml and no longer affects use. Removing it again reports that nothing was found.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** A removed entry leaves the file and the live lists. */
public class CommandRemoveTest extends ServerTest
{
    @Test
    public void removeDropsTheEntry() throws Exception
    {
        run("banitem add i:DIAMOND_SWORD c:false r:nosword", "join Steve", "give Steve 0 DIAMOND_SWORD");
        assertTrue(run("use Steve").contains("item: DENY"));

        String tOut = run("banitem remove i:DIAMOND_SWORD");
        assertTrue(tOut.contains("已经从 世界禁用列表 全局 中移除"), tOut);
        assertFalse(read("BanItems.yml").contains("DIAMOND_SWORD"));
        tOut = run("use Steve");
        // Neither the reason nor the denial remains once the entry is gone.
        assertFalse(tOut.contains("nosword") || tOut.contains("DENY"), tOut);

        tOut = run("banitem remove i:DIAMOND_SWORD");
        // The repeat remove reports the missing item with its numeric id, 276 for the diamond
        // sword.
        assertTrue(tOut.contains("未在 世界禁用列表 全局 中找到") && tOut.contains("没有 DIAMOND_SWORD(276) 这个物品"), tOut);
    }
}
