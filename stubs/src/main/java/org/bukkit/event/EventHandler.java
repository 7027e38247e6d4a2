// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler
{
    EventPriority priority() default EventPriority.NORMAL;

    /** Skip this handler when the event is already cancelled. */
    boolean ignoreCancelled() default false;
}
