/*
 * Feeds malformed label:value arguments to add and show and checks that each is refused with its
 * own message and that nothing is written. It then checks how quoted reason values are joined
 * across words.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** How "label:value" arguments are parsed, and refused. */
public class AnalyseManTest extends ServerTest
{
    @Test
    public void badArgumentsAreRefused() throws Exception
    {
        // The file as it stands before any command; every refused add must leave it exactly equal.
        String tEmpty = read("BanItems.yml");
        // A word without a colon is refused as malformed.
        assertTrue(run("banitem add i:STONE x").contains("参数[x]格式不正确"));
        assertTrue(run("banitem add i:").contains("参数[i:]未填充值"));
        assertTrue(run("banitem add i:STONE zz:1").contains("未知的参数选项[zz]"));
        // c: is a parameter, but not one of show's
        assertTrue(run("banitem show i:STONE c:true").contains("未知的参数选项[c]"));
        assertTrue(run("banitem add i:STONE d:x").contains("参数[d:x]错误: [x]不是正确的Damage值"));
        // nl: given before i: is refused, because the item must come before NBT parameters.
        assertTrue(run("banitem add nl:a i:STONE").contains("必须在参数[nbt]前设置"));
        assertEquals(tEmpty, read("BanItems.yml"));
    }

    @Test
    public void quotedValueKeepsItsSpaces() throws Exception
    {
        run("banitem add i:STONE r:\"a b c\" c:false");
        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("Reason: a b c\n") && tFile.contains("Confiscate: false"), tFile);
        // quotes opened and closed in one word end the value there
        run("banitem add i:COAL r:\"abc\" c:false");
        tFile = read("BanItems.yml");
        // The file lists Confiscate before Reason, though r: came first on the command line.
        assertTrue(tFile.contains("COAL:\n  Confiscate: false\n  Reason: abc\n"), tFile);
    }
}
