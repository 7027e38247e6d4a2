/*
 * Exercises the three levels of a list entry (item, damage, and NBT label with value) through add,
 * remove and show. After each step it checks the reply text and BanItems.yml. Each step relies on
 * the entries the earlier ones left, so the order of the commands matters.
 */
package cc.bukkitPlugin.banitem.check.itemlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;

/** Add, check and remove at item, damage and NBT level, and what they refuse. */
public class ItemHandlerTest extends ServerTest
{
    @Test
    public void addCheckRemoveByLevel() throws Exception
    {
        // Two values under one label are both kept. A value given without a type mark is stored as
        // normal|, so nv:y is written as normal|y.
        run("banitem add i:STONE d:1 nl:a nv:x", "banitem add i:STONE d:1 nl:a nv:y", "banitem add i:STONE d:2");
        assertTrue(read("BanItems.yml").contains("NBTValue: normal|y"));
        // existing entries, at each level
        for (String sArgs : new String[]{ "i:STONE d:1 nl:a nv:x", "i:STONE d:2", "i:STONE" })
            assertTrue(run("banitem add " + sArgs).contains("已经存在于 世界禁用列表 全局"), sArgs);

        // remove is given the stored form normal|x. Only that value goes, and normal|y stays.
        assertTrue(run("banitem remove i:STONE d:1 nl:a nv:normal|x").contains("已经从"));
        String tFile = read("BanItems.yml");
        assertTrue(!tFile.contains("normal|x") && tFile.contains("normal|y"), tFile);
        // A remove with no nv takes the label and all its values. The now empty damage@1 entry
        // goes with it, while damage@2 is untouched.
        run("banitem remove i:STONE d:1 nl:a");
        tFile = read("BanItems.yml");
        assertTrue(!tFile.contains("damage@1") && tFile.contains("damage@2"), tFile);

        // missing entries, at each level
        assertTrue(run("banitem remove i:STONE d:1").contains("配置中没有 1 这个子id"));
        // Each level reports its own missing-entry reply: damage, label, value and item.
        assertTrue(run("banitem remove i:STONE d:2 nl:b").contains("配置中没有 b 这个NBT标签"));
        assertTrue(run("banitem add i:STONE d:2 nl:b nv:y", "banitem remove i:STONE d:2 nl:b nv:normal|z").contains("没有 normal|z 这个NBT值"));
        // DIRT is reported together with its numeric id, 3.
        assertTrue(run("banitem remove i:DIRT").contains("配置中没有 DIRT(3) 这个物品"));
        // an entry of the label with no value matches no value
        run("banitem add i:APPLE d:0 nl:a");
        // Label a was added with no value. A remove of value b finds nothing, and adding b
        // afterwards is accepted as a new entry.
        assertTrue(run("banitem remove i:APPLE d:0 nl:a nv:b").contains("没有 b 这个NBT值"));
        assertTrue(run("banitem add i:APPLE d:0 nl:a nv:b").contains("已经添加到"));

        // the last damage entry gone takes the item with it
        run("banitem remove i:STONE d:2");
        // With damage@2 gone, STONE has no damage entries left, so it is dropped from the file and
        // show no longer finds it.
        assertFalse(read("BanItems.yml").contains("STONE"));
        assertTrue(run("banitem show i:STONE").contains("未发现物品STONE(1)"));
    }

    @Test
    public void addRefusals() throws Exception
    {
        // Snapshot of the list file as the start wrote it; every refused add below must leave it
        // byte for byte the same.
        String tEmpty = read("BanItems.yml");
        assertTrue(run("banitem add i:NOPE").contains("名字为[NOPE]的物品不存在"));
        assertTrue(run("banitem add i:99999").contains("id为[99999]的物品不存在"));
        assertTrue(run("banitem add i:STONE pl:ic3").contains("自定义禁用列表 ic3 不存在"));
        assertTrue(run("banitem add i:STONE d:0 nl:a nv:js|a+").contains("不是可用的JS表达式"));
        assertEquals(tEmpty, read("BanItems.yml"));

        // The same item and label with a valid boolean expression is accepted and stored with its
        // js| mark.
        assertTrue(run("banitem add i:STONE d:0 nl:a nv:js|value>3").contains("已经添加到"));
        assertTrue(read("BanItems.yml").contains("NBTValue: js|value>3"));
    }
}
