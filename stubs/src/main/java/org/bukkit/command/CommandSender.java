// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String pMessage);

    void sendMessage(String[] pMessages);

    String getName();

    boolean hasPermission(String pNode);

    boolean isOp();
}
