/*
 * Checks that the param sub-command prints help for every parameter module, each headed by its
 * short and long label, or for only the module named.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** All parameter help, one label's, or an unknown label reported. */
public class CommandParamTest extends ServerTest
{
    @Test
    public void paramHelp()
    {
        String tOut = run("banitem param");
        for (String sLabels : new String[]{ "[i, item]", "[d, damage]", "[nl, nbtlabel]", "[nv, nbtvalue]", "[dnv, defnbtvalue]", "[c, confiscate]",
                "[f, flag]", "[r, reason]", "[w, world]", "[pl, PreferList]" })
            assertTrue(tOut.contains(sLabels), sLabels + "\n" + tOut);

        // A long label selects its module alone, so the world module must be absent.
        tOut = run("banitem param item");
        assertTrue(tOut.contains("[i, item]") && tOut.contains("物品类型"), tOut);
        assertFalse(tOut.contains("[w, world]"), tOut);

        // An unknown label gets a message echoing it in brackets.
        assertTrue(run("banitem param zz").contains("不存在使用[zz]标签的参数模块"));
    }
}
