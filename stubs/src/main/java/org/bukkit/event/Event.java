// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event;

public abstract class Event
{
    public String getEventName()
    {
        return getClass().getSimpleName();
    }

    public enum Result
    {
        DENY, DEFAULT, ALLOW
    }
}
