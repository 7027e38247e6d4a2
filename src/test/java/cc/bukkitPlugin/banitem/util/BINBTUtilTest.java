package cc.bukkitPlugin.banitem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import cc.bukkitPlugin.banitem.ServerTest;
import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagByte;
import net.minecraft.server.v1_12_R1.NBTTagByteArray;
import net.minecraft.server.v1_12_R1.NBTTagDouble;
import net.minecraft.server.v1_12_R1.NBTTagFloat;
import net.minecraft.server.v1_12_R1.NBTTagInt;
import net.minecraft.server.v1_12_R1.NBTTagIntArray;
import net.minecraft.server.v1_12_R1.NBTTagLong;
import net.minecraft.server.v1_12_R1.NBTTagShort;
import net.minecraft.server.v1_12_R1.NBTTagString;

/** BINBTUtil.setTagValue, how a DefNBTValue is put into a tag of each type. */
public class BINBTUtilTest extends ServerTest
{
    /** The tag's value as text after setting pRaw, or "refused". */
    private static String set(NBTBase pTag, Object pRaw)
    {
        return BINBTUtil.setTagValue(pTag, pRaw) ? BINBTUtil.getNBTBaseValueWithoTypeSuffix(pTag) : "refused";
    }

    @Test
    public void conversions()
    {
        // numbers are narrowed to the tag's type, text is trimmed and parsed
        assertEquals("44", set(new NBTTagByte(), 300));
        assertEquals("12", set(new NBTTagShort(), " 12 "));
        assertEquals("7", set(new NBTTagInt(), 7.9));
        assertEquals("5", set(new NBTTagLong(), "5"));
        assertEquals("1.5", set(new NBTTagFloat(), "1.5"));
        assertEquals("2.0", set(new NBTTagDouble(), 2));
        assertEquals("12", set(new NBTTagString(), 12));
        // "Aa" and "BB" share a hash code, and each keeps its own value
        assertEquals("Aa", set(new NBTTagString(), "Aa"));
        assertEquals("BB", set(new NBTTagString(), "BB"));
        // arrays from a comma list, blanks dropped
        assertEquals("[1,2,3]", set(new NBTTagIntArray(), "1, 2,,3"));
        assertEquals("[1,-2]", set(new NBTTagByteArray(), "1, -2"));

        // a bad number is refused and the tag keeps its value
        NBTTagInt tInt = new NBTTagInt();
        assertEquals("9", set(tInt, "9"));
        assertEquals("refused", set(tInt, "abc"));
        assertEquals("refused", set(new NBTTagIntArray(), "1,x"));
        assertEquals("9", BINBTUtil.getNBTBaseValueWithoTypeSuffix(tInt));
        assertFalse(BINBTUtil.setTagValue(tInt, null));
        // Lists and compounds from JSON are not tested: setTagValue returns false for them before
        // their branches, as mNBTTagValueFields holds neither class.
    }
}
