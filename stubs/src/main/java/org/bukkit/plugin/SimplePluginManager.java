// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager
{
    private static class Registration
    {
        final Listener mListener;
        final Method mMethod;
        final EventHandler mInfo;
        final Plugin mPlugin;

        Registration(Listener pListener, Method pMethod, Plugin pPlugin)
        {
            mListener = pListener;
            mMethod = pMethod;
            mInfo = pMethod.getAnnotation(EventHandler.class);
            mPlugin = pPlugin;
        }
    }

    private final List<Registration> mHandlers = new CopyOnWriteArrayList<>();
    private final BiConsumer<String, Throwable> mErrorOut;

    /** @param pErrorOut where a handler's exception is reported */
    public SimplePluginManager(BiConsumer<String, Throwable> pErrorOut)
    {
        mErrorOut = pErrorOut;
    }

    /**
     * Bukkit throws IllegalPluginAccessException when the plugin is not enabled; this stub
     * registers regardless.
     */
    @Override
    public void registerEvents(Listener pListener, Plugin pPlugin)
    {
        LinkedHashSet<Method> tMethods = new LinkedHashSet<>(Arrays.asList(pListener.getClass().getMethods()));
        tMethods.addAll(Arrays.asList(pListener.getClass().getDeclaredMethods()));
        for (Method sMethod : tMethods)
        {
            // Bukkit logs an error for an @EventHandler method with an invalid signature; this
            // stub skips it silently.
            if (sMethod.isAnnotationPresent(EventHandler.class) && !sMethod.isBridge() && sMethod.getParameterCount() == 1
                    && Event.class.isAssignableFrom(sMethod.getParameterTypes()[0]))
            {
                sMethod.setAccessible(true);
                mHandlers.add(new Registration(pListener, sMethod, pPlugin));
            }
        }
    }

    @Override
    public void callEvent(Event pEvent)
    {
        List<Registration> tCalled = new ArrayList<>();
        for (Registration sReg : mHandlers)
        {
            // Matching by isInstance lets a handler taking a supertype such as Event receive every
            // subtype, whereas Bukkit files each handler under its parameter class's HandlerList
            // and rejects a type without one.
            if (sReg.mMethod.getParameterTypes()[0].isInstance(pEvent)) tCalled.add(sReg);
        }
        tCalled.sort(Comparator.comparing((Registration r) -> r.mInfo.priority()));
        for (Registration sReg : tCalled)
        {
            if (sReg.mInfo.ignoreCancelled() && pEvent instanceof Cancellable && ((Cancellable)pEvent).isCancelled()) continue;
            try
            {
                sReg.mMethod.invoke(sReg.mListener, pEvent);
            }
            catch (InvocationTargetException exp)
            {
                mErrorOut.accept("Could not pass event " + pEvent.getEventName() + " to " + sReg.mPlugin.getName(), exp.getCause());
            }
            catch (IllegalAccessException exp)
            {
                mErrorOut.accept("Could not pass event " + pEvent.getEventName() + " to " + sReg.mPlugin.getName(), exp);
            }
        }
    }
}
