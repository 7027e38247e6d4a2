// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Unlike Bukkit's ChatColor, this stub has no getChar, getByChar, getLastColors, isFormat or
 * isColor; it keeps only the constants, toString and the two static helpers.
 */
public enum ChatColor
{
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP_COLOR = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]");
    private final char mCode;

    ChatColor(char pCode)
    {
        mCode = pCode;
    }

    @Override
    public String toString()
    {
        return new String(new char[] { COLOR_CHAR, mCode });
    }

    /** Turns pAltChar followed by a code (e.g. &c) into the colour code (§c). */
    public static String translateAlternateColorCodes(char pAltChar, String pText)
    {
        char[] tChars = pText.toCharArray();
        for (int i = 0; i < tChars.length - 1; i++)
        {
            if (tChars[i] == pAltChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(tChars[i + 1]) >= 0)
            {
                tChars[i] = COLOR_CHAR;
                tChars[i + 1] = Character.toLowerCase(tChars[i + 1]);
            }
        }
        return new String(tChars);
    }

    public static String stripColor(String pText)
    {
        return pText == null ? null : STRIP_COLOR.matcher(pText).replaceAll("");
    }
}
