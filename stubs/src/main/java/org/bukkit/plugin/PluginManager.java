// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager
{
    /** Registers the listener's @EventHandler methods. */
    void registerEvents(Listener pListener, Plugin pPlugin);

    /** Calls the handlers whose parameter type the event has, LOWEST priority first. */
    void callEvent(Event pEvent);
}
