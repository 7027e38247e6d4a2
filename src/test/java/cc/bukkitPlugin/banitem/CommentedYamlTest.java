/*
 * Checks that comments in the plug-in's YAML files are kept when the plug-in rewrites them. Each
 * test edits a file through the ServerTest helpers, runs console lines that make the plug-in load
 * and save it, then reads the file back and searches its raw text.
 */
package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The # comments of config.yml and of the list files survive a reload and an add. */
public class CommentedYamlTest extends ServerTest
{
    @Test
    public void configCommentsSurviveReload() throws Exception
    {
        String tConfig = read("config.yml");
        // This is the exact text the plug-in writes above DefaultReason. The assert below fails
        // first if that text changes, because the replace would otherwise change nothing and the
        // test would still pass.
        String tOld = "  # 新增禁用物品时,默认的禁用理由\n  DefaultReason: ";
        assertTrue(tConfig.contains(tOld), tConfig);
        tConfig = tConfig.replace(tOld, "  # my own words\n  # second line\n  DefaultReason: ");
        write("config.yml", tConfig);
        run("banitem reload");

        String tNew = read("config.yml");
        assertTrue(tNew.contains("  # my own words\n  # second line\n  DefaultReason: "), tNew);
        // The old comment must be gone, not kept beside the new one, so a reload replaces a key's
        // comment block instead of adding to it.
        assertFalse(tNew.contains("默认的禁用理由"), tNew);
        // the plug-in's own comments are all still there
        for (String sLine : tConfig.split("\n"))
        {
            // tConfig is the edited text, so this loop also covers both new comment lines. Each
            // line is matched with its trailing newline, which catches a comment merged into the
            // line after it.
            if (sLine.trim().startsWith("#"))
                assertTrue(tNew.contains(sLine + "\n"), sLine);
        }
    }

    @Test
    public void listCommentsSurviveAdd() throws Exception
    {
        // Comments sit at three depths: above a top-level item, inside it, and inside its damage@2
        // child.
        write("BanItems.yml", "version: '1.1'\n# my stone comment\nSTONE:\n  # reason comment\n  Reason: hi\n"
                + "  damage@2:\n    # damage comment\n    Reason: two\n");
        // The reload loads the hand-written file. The two adds make the plug-in save it again, one
        // as a new item and one as a new damage entry under the commented STONE.
        run("banitem reload list", "banitem add i:DIRT", "banitem add i:STONE d:3");

        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("# my stone comment\nSTONE:\n  # reason comment\n  Reason: hi\n"), tFile);
        assertTrue(tFile.contains("  damage@2:\n    # damage comment\n    Reason: two\n"), tFile);
        assertTrue(tFile.contains("damage@3:") && tFile.contains("DIRT:"), tFile);
    }
}
