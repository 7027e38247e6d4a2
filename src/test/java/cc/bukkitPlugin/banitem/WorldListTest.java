package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Per-world lists (Inhert, -name, missing vs empty Inhert), prefer lists, damage -1 and *. */
public class WorldListTest extends ServerTest
{
    private int mPlayerCount = 0;

    /** A new player in that world uses the item in hand; true when the use was denied with that reason. */
    private boolean denied(String pWorld, String pItem, String pReason)
    {
        String tName = "p" + (mPlayerCount++);
        String tOut = run("join " + tName + " " + pWorld, "give " + tName + " 0 " + pItem, "use " + tName);
        boolean tDenied = tOut.contains("item: DENY");
        assertTrue(tDenied == tOut.contains("[" + tName + "] ") && (!tDenied || tOut.contains(pReason)), tOut);
        return tDenied;
    }

    @Test
    public void inheritance() throws Exception
    {
        // nether: no Inhert key (global list); world: nether, so global through it; end: nether
        // but not the global list; mine: an empty Inhert, nothing inherited.
        write("config.yml", "InhertItemList:\n  nether: {}\n  world:\n    Inhert:\n    - nether\n"
                + "  end:\n    Inhert:\n    - nether\n    - -/default/\n  mine:\n    Inhert: []\n");
        run("world nether", "world end", "world mine", "world other", "banitem reload");
        run("banitem add i:STONE r:globalstone", "banitem add i:DIRT w:nether r:netherdirt");
        assertTrue(read("WorldItem/nether/BanItems.yml").contains("DIRT:"));
        assertFalse(read("BanItems.yml").contains("DIRT"));

        assertTrue(denied("nether", "STONE", "globalstone"));
        assertTrue(denied("world", "STONE", "globalstone"));
        assertTrue(denied("world", "DIRT", "netherdirt"));
        assertTrue(denied("end", "DIRT", "netherdirt"));
        assertFalse(denied("end", "STONE", ""));
        assertFalse(denied("mine", "STONE", ""));
        assertTrue(denied("other", "STONE", "globalstone"));
        assertFalse(denied("other", "DIRT", ""));

        String tOut = run("banitem show i:DIRT w:nether");
        assertTrue(tOut.contains("来自 世界禁用列表 nether"), tOut);
        tOut = run("banitem show i:DIRT w:end");
        assertTrue(tOut.contains("继承自 世界禁用列表 nether") && !tOut.contains("来自 世界禁用列表 nether"), tOut);
        tOut = run("banitem show i:STONE w:end");
        assertTrue(tOut.contains("未发现物品STONE") && !tOut.contains("全局"), tOut);
        tOut = run("banitem show i:STONE w:world");
        assertTrue(tOut.contains("继承自 世界禁用列表 全局"), tOut);

        // "aan" and "ac0" share a hash code, and each keeps its own list
        write("config.yml", "InhertItemList:\n  aan: {}\n  ac0: {}\n");
        run("world aan", "world ac0", "banitem reload");
        assertTrue(run("banitem add i:DIRT w:aan r:aandirt").contains("世界禁用列表 aan"));
        assertTrue(denied("aan", "DIRT", "aandirt"));
        assertFalse(denied("ac0", "DIRT", ""));
    }

    @Test
    public void preferLists() throws Exception
    {
        write("PreferItemList/ic2.yml", "version: '1.1'\n");
        write("config.yml", "InhertItemList:\n  /default/:\n    Prefer:\n    - ic2\n  nether:\n    Prefer:\n    - -ic2\n"
                + "  mine:\n    Inhert: []\n    Prefer:\n    - ic2\n");
        run("world nether", "world mine", "banitem reload");
        String tOut = run("banitem add i:GLASS pl:ic2 r:ic2glass");
        assertTrue(tOut.contains("自定义禁用列表 ic2"), tOut);
        assertTrue(read("PreferItemList/ic2.yml").contains("Reason: ic2glass"));
        assertFalse(read("BanItems.yml").contains("GLASS"));
        tOut = run("banitem add i:GLASS pl:nosuch");
        assertTrue(tOut.contains("nosuch 不存在"), tOut);

        // at once, without a reload
        assertTrue(denied("world", "GLASS", "ic2glass"));
        assertTrue(denied("mine", "GLASS", "ic2glass"));
        assertFalse(denied("nether", "GLASS", ""));

        tOut = run("banitem show i:GLASS");
        assertTrue(tOut.contains("继承自 自定义列表 ic2") && tOut.contains("pl:ic2"), tOut);
    }

    @Test
    public void damageAnyOrOne() throws Exception
    {
        run("banitem add i:WOOL d:* r:anywool", "banitem add i:LOG d:2 r:log2");
        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("damage@-1:") && tFile.contains("damage@2:"), tFile);
        assertTrue(denied("world", "WOOL:5", "anywool"));
        assertTrue(denied("world", "WOOL", "anywool"));
        assertTrue(denied("world", "LOG:2", "log2"));
        assertFalse(denied("world", "LOG:1", ""));
        assertFalse(denied("world", "LOG", ""));

        // damage@* written by hand means any damage too
        write("BanItems.yml", tFile + "BOOK:\n  Reason: anybook\n  damage@*:\n    CurrentName: BOOK\n");
        run("banitem reload list");
        assertTrue(denied("world", "BOOK:7", "anybook"));

        // a material under its id and its name: the entry with no damages (any damage) wins
        write("BanItems.yml", "'1':\n  damage@3:\n    CurrentName: STONE\nSTONE:\n  Reason: anystone\n");
        run("banitem reload list");
        assertTrue(denied("world", "STONE", "anystone"));
    }
}
