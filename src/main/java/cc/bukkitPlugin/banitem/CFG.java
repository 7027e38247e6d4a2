/*
 * Chat colour prefixes for links, help text, commands and config values; the fields are public
 * static and non-final, so any code can replace them.
 */
package cc.bukkitPlugin.banitem;

import org.bukkit.ChatColor;

public class CFG
{
    public static String link_color  = ChatColor.BLUE.toString();
    public static String help_color  = ChatColor.DARK_GREEN.toString();
    public static String cmd_color  = ChatColor.AQUA.toString();
    public static String cfg_color  = ChatColor.GREEN.toString();
}
