/*
 * Delivers plugin events on the UI thread to two kinds of listeners: config listeners held
 * strongly in a set, and session observers held through weak references. The config-update,
 * initialize-complete and login-status calls each post one runnable that walks the listener set.
 * notifyObservers posts a separate delayed runnable for each live observer.
 */
package com.obrito.plugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PluginEventDispatcher
{
    /**
     * Weak references let observers be collected without unregistering; cleared entries are
     * skipped on notify and pruned on register. Access is guarded by synchronizing on the list
     * itself.
     */
    private final List<WeakReference<SessionListener>> observers = new ArrayList<>();
    /**
     * Held strongly and deduplicated by equals, so a listener stays until removeConfigListener is
     * called.
     */
    private final Set<SynchronyPlugIn.ConfigListener> configListeners = new HashSet<>();

    boolean addConfigListener(SynchronyPlugIn.ConfigListener listener)
    {
        return configListeners.add(listener);
    }

    boolean removeConfigListener(SynchronyPlugIn.ConfigListener listener)
    {
        return configListeners.remove(listener);
    }

    void dispatchEvent(String eventName)
    {
        // Only "ConfigUpdated", compared case-insensitively, triggers a callback; any other name
        // is ignored.
        if ("ConfigUpdated".equalsIgnoreCase(eventName))
        {
            UiThread.post(new Runnable() {
                @Override
                public void run()
                {
                    if (null != configListeners && !configListeners.isEmpty())
                        for (SynchronyPlugIn.ConfigListener listener : configListeners)
                            listener.onConfigUpdated();
                }
            });
        }
    }

    void dispatchInitializeComplete(final boolean success)
    {
        // Posted with a 5L delay rather than immediately; the success flag is captured for every
        // listener's callback.
        UiThread.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != configListeners && !configListeners.isEmpty())
                    for (SynchronyPlugIn.ConfigListener listener : configListeners)
                        listener.onPluginInitializeComplete(success);
            }
        }, 5L);
    }

    void dispatchLoginStatus(final boolean loggedIn)
    {
        // The analytics event is recorded on the calling thread before the callbacks are posted.
        if (loggedIn)
        {

            AnalyticsTracker.track("Local API", "Login State Callback", "Updated Login State", "Logged In");
        }
        else
            AnalyticsTracker.track("Local API", "Login State Callback", "Updated Login State", "Logged Out");
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if(null != configListeners && !configListeners.isEmpty())
                    for (SynchronyPlugIn.ConfigListener listener : configListeners)
                        listener.onLogInStatusChanged(loggedIn);
            }
        });
    }

    void notifyObservers(final SessionListener.SessionEvent event)
    {
        synchronized (observers)
        {
            // Each live observer gets its own posted runnable; the list lock is held only while
            // posting, not while callbacks run.
            for (WeakReference<SessionListener> ref : observers)
            {
                final SessionListener observer = ref.get();
                if (null == observer)
                {
                    continue;
                }

                UiThread.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        observer.onEvent(event);
                    }
                }, 5L);
            }
        }
    }

    void registerObserver(SessionListener obs)
    {
        // At most one observer per concrete class is kept: registering an instance replaces any
        // earlier one of exactly the same class, and cleared references are dropped in the same
        // pass.
        synchronized (observers)
        {
            // remove any prior instances of this class
            for (Iterator<WeakReference<SessionListener>> it = observers.iterator(); it.hasNext(); )
            {
                WeakReference<SessionListener> ref = it.next();
                SessionListener observer = ref.get();
                if (null == observer)
                {
                    it.remove();
                }
                else if (observer.getClass() == obs.getClass())
                {
                    it.remove();
                }
            }

            // The new observer goes last, so its callback is posted after those of the observers
            // already registered.
            observers.add(new WeakReference<>(obs));
        }
    }

}
