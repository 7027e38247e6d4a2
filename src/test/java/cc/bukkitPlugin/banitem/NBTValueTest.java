package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** NBT values normal|, reg|, js|, *, NBTCheckList.yml and DefNBTValue written back. */
public class NBTValueTest extends ServerTest
{
    /** Player a holds the item in slot 0 and uses it; true when denied with that reason. */
    private boolean denied(String pItem, String pReason)
    {
        String tOut = run("give a 0 " + pItem, "use a");
        boolean tDenied = tOut.contains("item: DENY");
        assertTrue(!tDenied || tOut.contains("[a] ") && tOut.contains(pReason), tOut);
        return tDenied;
    }

    @Test
    public void valueKinds() throws Exception
    {
        run("banitem add i:DIAMOND_SWORD nl:display/|Name nv:normal|excal r:rnormal",
                "banitem add i:IRON_SWORD nl:display/|Name nv:reg|^Ex.*r$ r:rreg",
                "banitem add i:GOLD_SWORD nl:lvl nv:js|value>3 r:rjs",
                "banitem add i:STONE_SWORD nl:lvl nv:* r:rall", "banitem add i:DIAMOND d:0 nl:a/|b r:rpath", "join a");
        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("NBTLabel: display/|Name") && tFile.contains("NBTValue: js|value>3"), tFile);
        assertTrue(tFile.contains("NBTValue: '*'\n"), tFile);

        assertTrue(denied("DIAMOND_SWORD 1 {\"display\":{\"Name\":\"Excal\"}}", "rnormal"));
        assertFalse(denied("DIAMOND_SWORD 1 {\"display\":{\"Name\":\"Excalibur\"}}", ""));
        assertTrue(denied("IRON_SWORD 1 {\"display\":{\"Name\":\"Excalibur\"}}", "rreg"));
        assertFalse(denied("IRON_SWORD 1 {\"display\":{\"Name\":\"Excal\"}}", ""));
        assertTrue(denied("GOLD_SWORD 1 {\"lvl\":5}", "rjs"));
        assertFalse(denied("GOLD_SWORD 1 {\"lvl\":2}", ""));
        assertTrue(denied("STONE_SWORD 1 {\"lvl\":2}", "rall"));
        assertFalse(denied("STONE_SWORD 1 {\"x\":2}", ""));
        assertFalse(denied("STONE_SWORD", ""));
        // a path through a value that is no compound does not exist
        assertFalse(denied("DIAMOND 1 {\"a\":\"xyz\"}", ""));

        // a js| value that is no boolean expression is refused and not written
        for (String sBad : new String[]{ "js|value+1", "js|(" })
        {
            String tOut = run("banitem add i:WOOD_SWORD nl:lvl nv:" + sBad);
            assertTrue(tOut.contains("不是可用的JS表达式"), tOut);
        }
        assertFalse(read("BanItems.yml").contains("WOOD_SWORD"));

        // the values are read back from the file
        run("banitem reload list");
        assertTrue(denied("IRON_SWORD 1 {\"display\":{\"Name\":\"Exter\"}}", "rreg"));
        assertFalse(denied("GOLD_SWORD 1 {\"lvl\":3}", ""));
        // a file that holds '**' still reads it as every value; nv:* removes it
        write("BanItems.yml", read("BanItems.yml").replace("NBTValue: '*'", "NBTValue: '**'"));
        run("banitem reload list");
        assertTrue(denied("STONE_SWORD 1 {\"lvl\":2}", "rall"));
        assertTrue(run("banitem remove i:STONE_SWORD nl:lvl nv:*").contains("已经从"));
    }

    @Test
    public void itemInsideContainerNeedsNBTCheckList() throws Exception
    {
        String tChest = "CHEST 1 {\"BlockEntityTag\":{\"Items\":[{\"id\":\"minecraft:diamond_sword\",\"Damage\":0,"
                + "\"Count\":1,\"tag\":{\"display\":{\"Name\":\"%s\"}}}]}}";
        run("banitem add i:DIAMOND_SWORD nl:display/|Name nv:reg|^Ex r:inner", "join a");
        assertFalse(denied(String.format(tChest, "Excal"), ""));

        write("NBTCheckList.yml", "version: '1.0'\nCHEST:\n  damage@-1: chest\n");
        run("banitem reload list");
        assertTrue(denied(String.format(tChest, "Excal"), "inner"));
        assertFalse(denied(String.format(tChest, "Other"), ""));
    }

    @Test
    public void defaultValueWrittenIntoItem() throws Exception
    {
        String tOut = run("banitem add i:PAPER nl:lvl nv:js|value>3 dnv:3 c:false r:toohigh", "join a");
        assertTrue(tOut.contains("DefNBTValue: 3"), tOut);
        assertTrue(denied("PAPER 1 {\"lvl\":9,\"name\":\"x\"}", "toohigh"));
        tOut = run("inv a");
        assertTrue(tOut.contains("a 0: PAPER") && tOut.contains("\"lvl\":3") && tOut.contains("\"name\":\"x\""), tOut);
        // now within the rule: holding and using it pass
        tOut = run("hold a 0", "use a");
        assertTrue(tOut.contains("PlayerItemHeldEvent passed") && !tOut.contains("DENY"), tOut);

        // inside a listed container, the scan writes the default value into the item in its slot
        write("NBTCheckList.yml", "CHEST: {}\n");
        run("banitem reload list", "banitem add i:PAPER nl:display/|Name nv:Bad dnv:Fine c:false", "give a 1 CHEST 1 "
                + "{\"BlockEntityTag\":{\"Items\":[{\"id\":\"minecraft:paper\",\"Damage\":0,\"Count\":1,\"tag\":{\"display\":{\"Name\":\"Bad\"}}}]}}");
        tOut = run("banitem scan a", "inv a");
        assertTrue(tOut.contains("a 1: CHEST") && tOut.contains("\"Name\":\"Fine\"") && !tOut.contains("Bad"), tOut);
    }
}
