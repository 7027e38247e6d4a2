// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods receive events. */
public interface Listener
{
}
