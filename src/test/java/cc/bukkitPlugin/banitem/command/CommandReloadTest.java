/*
 * Edits config.yml, BanItems.yml and lang.yml on disk and checks that each change takes effect
 * only after a reload. The reload may be the plain one or one naming just the list or the
 * language.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Files edited by hand take effect on reload. */
public class CommandReloadTest extends ServerTest
{
    @Test
    public void reloadReadsHandEdits() throws Exception
    {
        run("join Steve", "block world 0 64 0 TNT");
        // Turning the neighbour check on makes any place beside the TNT block at 0 64 0 subject to
        // TNT's entry.
        write("config.yml", read("config.yml").replace("CheckBlockAroundWhenPlace: false", "CheckBlockAroundWhenPlace: true"));
        write("BanItems.yml", "version: '1.1'\nTNT:\n  Reason: no tnt here\n  Confiscate: false\n");
        // nothing changes before the reload
        assertTrue(run("place Steve 0 64 1 STONE").contains("BlockPlaceEvent passed"));

        assertTrue(run("banitem reload").contains("插件已重载"));
        // 0 64 2 has no TNT neighbour and passes; 0 64 -1 touches the TNT at 0 64 0 and is
        // cancelled with the entry's reason.
        String tOut = run("place Steve 0 64 2 STONE", "place Steve 0 64 -1 STONE");
        assertTrue(tOut.contains("BlockPlaceEvent passed"), tOut);
        assertTrue(tOut.contains("[Steve]") && tOut.contains("no tnt here") && tOut.contains("BlockPlaceEvent cancelled"), tOut);

        write("BanItems.yml", "version: '1.1'\nDIRT:\n  Reason: no dirt\n");
        // Reloading only the list replaces the whole set of entries with the file's, so TNT is
        // gone and DIRT appears.
        run("banitem reload list");
        assertTrue(run("banitem show i:DIRT").contains("Reason: no dirt"));
        assertTrue(run("banitem show i:TNT").contains("未发现物品TNT"));

        write("lang.yml", read("lang.yml").replaceAll("MsgConsoleNotAllow: .*", "MsgConsoleNotAllow: NOCONSOLE"));
        // The changed message text is not used until the language is reloaded.
        assertFalse(run("banitem nbtdump").contains("NOCONSOLE"));
        run("banitem reload lang");
        assertTrue(run("banitem nbtdump").contains("NOCONSOLE"));
    }
}
