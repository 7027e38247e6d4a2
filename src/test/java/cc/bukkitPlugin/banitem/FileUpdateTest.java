package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A list file of version 1.0 is updated to 1.1 (ItemManager.checkUpdate). */
public class FileUpdateTest extends ServerTest
{
    @Test
    public void version10FullBanLosesItsFlags() throws Exception
    {
        // STONE holds all eight flags of 1.0 (its full ban), DIRT only some of them
        write("BanItems.yml", "version: '1.0'\n# stone\nSTONE:\n  Flags: break,craft,hold,interact,inv,place,use,useinnbt\n"
                + "  Reason: oldstone\nDIRT:\n  Flags: break,place\n");
        // a file already at 1.1 is left as it is
        write("PreferItemList/x.yml", "version: '1.1'\nGLASS:\n  Flags: break,place\n");
        run("banitem reload");

        String tFile = read("BanItems.yml");
        assertTrue(tFile.contains("version: '1.1'") && !tFile.contains("1.0"), tFile);
        assertTrue(tFile.contains("# stone\nSTONE:\n  Reason: oldstone\n"), tFile);
        assertFalse(tFile.contains("useinnbt"), tFile);
        assertTrue(tFile.contains("Flags: break,place"), tFile);
        assertTrue(read("PreferItemList/x.yml").contains("Flags: break,place"));

        // STONE now has every flag: its use is denied; DIRT keeps break and place only
        String tOut = run("join a", "give a 0 STONE", "use a");
        assertTrue(tOut.contains("item: DENY") && tOut.contains("oldstone"), tOut);
        tOut = run("give a 1 DIRT", "hold a 1", "use a");
        assertTrue(tOut.contains("PlayerItemHeldEvent passed") && !tOut.contains("DENY"), tOut);
    }
}
