/*
 * Counts started activities across the process: each start adds one and each stop removes one. The
 * app counts as backgrounded when the count reaches zero outside a configuration change, and
 * listeners are called on each switch.
 */
package com.p97.mfp.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole goes to the background (its last started activity stops)
 * and comes back to the foreground (an activity starts again). One instance per process, registered
 * on the application's activity lifecycle.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static BackgroundManager instance;

    /**
     * Copy-on-write lets a listener add or remove listeners during a callback without breaking the
     * loop over them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;
    /**
     * Starts false, so the first activity start after creation sends no foreground event.
     */
    private boolean inBackground;

    /**
     * Synchronized so that concurrent first calls create and register a single instance;
     * registration goes through the application context, whatever context is passed.
     */
    public static synchronized BackgroundManager get(Context context) {
        if (instance == null) {
            instance = new BackgroundManager();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground) {
            inBackground = false;
            for (Listener listener : listeners) listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // During rotation the old activity stops with isChangingConfigurations true, so no
        // background event fires, and the new instance's start finds inBackground false. Moving
        // from A to B starts B (count 2) before A stops (count 1), so nothing fires.
        if (startedActivities <= 0 && !activity.isChangingConfigurations()) {
            // Clamps the count so that stops without a matching start cannot push it below zero.
            startedActivities = 0;
            inBackground = true;
            for (Listener listener : listeners) listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
