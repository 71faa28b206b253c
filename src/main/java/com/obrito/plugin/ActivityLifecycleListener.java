/*
 * Tracks whether any activity of the host app is visible by counting starts against stops, and
 * isActive reports foreground while the count is above zero. The counter is the only shared state,
 * so every method that reads or changes it is synchronized to give callers on other threads the
 * current value.
 */
package com.obrito.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities of the host so the SDK knows whether the app is in the foreground.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final ClientConfig config;
    private int started;

    public ActivityLifecycleListener(ClientConfig config) {
        this.config = config;
    }

    public synchronized boolean isActive() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // The count is floored at zero, so a stop with no matching start cannot make it negative.
        if (started > 0)
            started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
