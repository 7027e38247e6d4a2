/*
 * Drives banitem add from the console and as a player. It then checks the reply, the list file the
 * entry is written to, and that a use is denied at once without a reload. Each test starts from
 * the files a fresh start writes.
 */
package cc.bukkitPlugin.banitem.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** An added entry is written to its list's file and takes effect at once. */
public class CommandAddTest extends ServerTest
{
    @Test
    public void addWritesTheEntryAndTakesEffect() throws Exception
    {
        // The sword is given before the ban exists, so the denial below comes from the newly added
        // entry.
        run("join Steve", "give Steve 0 DIAMOND_SWORD");
        // f:use limits the entry to the use flag and is written as Flags: use.
        String tOut = run("banitem add i:DIAMOND_SWORD c:false r:nosword f:use");
        assertTrue(tOut.contains("已经添加到 世界禁用列表 全局"), tOut);
        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("DIAMOND_SWORD:") && tFile.contains("Reason: nosword") && tFile.contains("Flags: use"), tFile);
        tOut = run("use Steve");
        assertTrue(tOut.contains("[Steve]") && tOut.contains("nosword") && tOut.contains("item: DENY"), tOut);

        // NBT level, the value stored with its type mark
        run("banitem add i:STONE d:2 nl:display/|Name nv:foo dnv:bar");
        tFile = read("BanItems.yml");
        // nv:foo has no type mark, so it is stored as normal|foo. dnv is written as given under
        // DefNBTValue.
        assertTrue(tFile.contains("damage@2:") && tFile.contains("NBTLabel: display/|Name") && tFile.contains("NBTValue: normal|foo")
                && tFile.contains("DefNBTValue: bar"), tFile);
    }

    @Test
    public void addTakesTheItemInHand() throws Exception
    {
        // The permission lets Steve run add. The WOOL:3 in slot 1 is held, so an add without i:
        // takes the material and damage from the hand.
        run("join Steve", "perm Steve BanItem.add", "give Steve 1 WOOL:3", "hold Steve 1");
        String tOut = run("as Steve banitem add r:held");
        assertTrue(tOut.contains("[Steve]") && tOut.contains("已经添加到"), tOut);
        String tFile = read("BanItems.yml");
        // The held WOOL:3 is saved as WOOL with a damage@3 child.
        assertTrue(tFile.contains("WOOL:") && tFile.contains("damage@3:") && tFile.contains("Reason: held"), tFile);

        // Slot 2 is empty, so the add has nothing to take and replies with the empty-hand message.
        run("hold Steve 2");
        assertTrue(run("as Steve banitem add r:x").contains("你的手上应该拿着东西"));
    }

    @Test
    public void addToWorldAndPreferList() throws Exception
    {
        // The replace relies on the fresh config holding InhertItemList: {}. It gives nether the
        // prefer list ic2, whose file is written before the reload reads the config.
        write("config.yml", read("config.yml").replace("InhertItemList: {}", "InhertItemList:\n  nether:\n    Prefer:\n    - ic2\n"));
        write("PreferItemList/ic2.yml", "version: '1.1'\n");
        run("world nether", "banitem reload");
        // w: writes to WorldItem/<world>/BanItems.yml and pl: to PreferItemList/<name>.yml. The
        // global BanItems.yml gets neither entry.
        assertTrue(run("banitem add i:DIRT w:nether").contains("世界禁用列表 nether"));
        assertTrue(run("banitem add i:STONE pl:ic2").contains("自定义禁用列表 ic2"));
        assertTrue(read("WorldItem/nether/BanItems.yml").contains("DIRT:"));
        assertTrue(read("PreferItemList/ic2.yml").contains("STONE:"));
        assertTrue(!read("BanItems.yml").contains("DIRT") && !read("BanItems.yml").contains("STONE"));
    }
}
