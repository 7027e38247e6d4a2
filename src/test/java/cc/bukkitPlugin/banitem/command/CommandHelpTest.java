/*
 * Drives a simulated server through the shared run helper and checks the help text that /banitem
 * prints. The console sees every sub-command. A player holding a single permission node sees only
 * that one and may run only that one.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Help for /banitem, /banitem help and an unknown label; the command permissions. */
public class CommandHelpTest extends ServerTest
{
    /**
     * Every sub-command label that the help must list; the tab test expects the same seven in this
     * order.
     */
    private static final String[] LABELS = { "add", "remove", "show", "scan", "nbtdump", "param", "reload" };

    @Test
    public void helpListsEverySubCommand()
    {
        // A bare label, the help label and an unknown label all fall back to the full listing.
        for (String sLine : new String[]{ "banitem", "banitem help", "banitem foo" })
        {
            String tOut = run(sLine);
            for (String sLabel : LABELS)
                assertTrue(tOut.contains("/banitem " + sLabel), sLine + ": " + sLabel + "\n" + tOut);
        }
        // The unknown label also gets its own message naming foo.
        assertTrue(run("banitem foo").contains("未知的子命令 foo"));
    }

    @Test
    public void playerGetsOnlyWhatHeMayUse() throws Exception
    {
        run("join Steve", "perm Steve BanItem.show");
        String tHelp = run("as Steve banitem help");
        assertTrue(tHelp.contains("[Steve]") && tHelp.contains("/banitem show"), tHelp);
        // Add and reload need nodes Steve lacks, so they are left out of his help.
        assertFalse(tHelp.contains("/banitem add") || tHelp.contains("/banitem reload"), tHelp);

        String tOut = run("as Steve banitem add i:STONE");
        assertTrue(tOut.contains("你没有权限这么做(BanItem.add)"), tOut);
        // The refused add must leave the list file untouched, so STONE never appears in it.
        assertFalse(read("BanItems.yml").contains("STONE"));
    }
}
