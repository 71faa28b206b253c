package com.p97.mfp._v4.ui.utils.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Listener to avoid multiple clicks on views
 */
public abstract class SingleClickListener implements View.OnClickListener {

    // The TIME that defines the speed of the clicks
    private static final long MIN_CLICK_INTERVAL=1000;
    /**
     * Starts at creation time, so a click within the first second after construction is also
     * ignored.
     */
    private long mLastClickTime = SystemClock.uptimeMillis();

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {

        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even for ignored clicks, so steady tapping faster than the interval never gets
        // through.
        mLastClickTime = currentClickTime;

        // If the user is clicking too fast (within MIN_CLICK_INTERVAL) the function does not run.
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }
}
