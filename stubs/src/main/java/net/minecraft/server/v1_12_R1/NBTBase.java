// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

/**
 * Base of every NBT tag. toString gives JSON-like text without type suffixes (for the console).
 */
public abstract class NBTBase
{
    public abstract byte getTypeId();

    /** A deep copy. */
    @Override
    public abstract NBTBase clone();

    static String quote(String pText)
    {
        StringBuilder tSB = new StringBuilder("\"");
        for (char sChar : pText.toCharArray())
        {
            if (sChar == '"' || sChar == '\\') tSB.append('\\').append(sChar);
            else if (sChar == '\n') tSB.append("\\n");
            else tSB.append(sChar);
        }
        return tSB.append('"').toString();
    }
}
