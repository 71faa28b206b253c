package com.p97.mfp._v4.ui.utils;

import android.os.Handler;
import android.os.Looper;

public class UIUpdater {

    // Create a Handler that uses the Main also known as the UI Thread / Activity Thread looper
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds between runs; it is read on each reschedule, so the two-argument constructor's
     * value applies from the first repeat.
     */
    private int UPDATE_INTERVAL = 550;

    private Runnable mStatusChecker;

    // Just pass in the things to update on interval on the UI thread
    public UIUpdater(final Runnable uiUpdater){
        // Reposts itself after every run, so updates continue until stopUpdates removes the
        // pending callback.
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                // Run the passed runnable
                uiUpdater.run();
                // Re-run it after the update interval
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        };
    }

    // Can pass in a special update value instead of default
    public UIUpdater(final Runnable uiUpdater, int intervalms){
        this(uiUpdater);
        UPDATE_INTERVAL = intervalms;
    }

    // Start the updates
    public synchronized void startUpdates(){
        // Runs the first update synchronously on the calling thread, not via the handler; later
        // runs happen on the main thread.
        mStatusChecker.run();
    }

    // Stop the updates
    public synchronized void stopUpdates(){
        // Removes only a pending repost; a run already in progress still posts one more, so stop
        // from the main thread.
        mHandler.removeCallbacks(mStatusChecker);
    }

}
