package cc.bukkitPlugin.banitem.commons;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Messages to players and the console, and the plugin's log.
 * <p>
 * send(...) always goes to the sender with the message prefix. info/warn/severe with a player
 * sender go to that player; without a sender, or with the console, they go to the plugin's Logger
 * (the console sender when no plugin is up).
 */
public class Log {

    private static final String MSG_PREFIX = "§c[§7BanItem§c]§r ";
    /** Debug switch for developInfo, on with -DBanItem.debug=true */
    private static boolean mDebug = Boolean.getBoolean("BanItem.debug");
    private static Plugin mPlugin = null;

    /**
     * Sets the plugin whose Logger the log goes to; a later plugin replaces an earlier one.
     */
    public static void setPlugin(Plugin pPlugin) {
        mPlugin = pPlugin;
    }

    public static String getMsgPrefix() {
        return MSG_PREFIX;
    }

    /**
     * Translates '&' colour codes to '§'. Null stays null.
     */
    public static String color(String pStr) {
        return pStr == null ? null : ChatColor.translateAlternateColorCodes('&', pStr);
    }

    /**
     * Sends prefix + message to the sender, to the console when pSender is null.
     */
    public static void send(CommandSender pSender, String pMsg) {
        if (pSender == null) {
            pSender = Bukkit.getConsoleSender();
            if (pSender == null) {
                System.out.println(MSG_PREFIX + pMsg);
                return;
            }
        }
        pSender.sendMessage(MSG_PREFIX + pMsg);
    }

    /**
     * Logged only while the debug switch is on.
     */
    public static void developInfo(String pMsg) {
        if (mDebug) {
            log(null, Level.INFO, "[Debug] " + pMsg, null);
        }
    }

    // ---- info ----
    public static void info(String pMsg) {
        log(null, Level.INFO, pMsg, null);
    }

    public static void info(CommandSender pSender, String pMsg) {
        log(pSender, Level.INFO, pMsg, null);
    }

    // ---- warn ----
    public static void warn(String pMsg) {
        log(null, Level.WARNING, pMsg, null);
    }

    public static void warn(CommandSender pSender, String pMsg) {
        log(pSender, Level.WARNING, pMsg, null);
    }

    // ---- severe ----
    public static void severe(String pMsg) {
        log(null, Level.SEVERE, pMsg, null);
    }

    public static void severe(Throwable pExp) {
        log(null, Level.SEVERE, "发生了错误: " + pExp, pExp);
    }

    public static void severe(String pMsg, Throwable pExp) {
        log(null, Level.SEVERE, pMsg, pExp);
    }

    public static void severe(CommandSender pSender, String pMsg) {
        log(pSender, Level.SEVERE, pMsg, null);
    }

    public static void severe(CommandSender pSender, String pMsg, Throwable pExp) {
        log(pSender, Level.SEVERE, pMsg, pExp);
    }

    private static void log(CommandSender pSender, Level pLevel, String pMsg, Throwable pExp) {
        if (pSender != null && !(pSender instanceof ConsoleCommandSender)) {
            String tColor = pLevel == Level.SEVERE ? "§c" : (pLevel == Level.WARNING ? "§e" : "");
            send(pSender, tColor + pMsg + (pExp == null ? "" : " (" + pExp + ")"));
            return;
        }
        Logger tLogger = null;
        if (mPlugin != null) {
            try {
                tLogger = mPlugin.getLogger();
            } catch (RuntimeException exp) {
                tLogger = null;
            }
        }
        if (tLogger != null) {
            tLogger.log(pLevel, pMsg, pExp);
            return;
        }
        send(null, pMsg + (pExp == null ? "" : " (" + pExp + ")"));
    }
}
