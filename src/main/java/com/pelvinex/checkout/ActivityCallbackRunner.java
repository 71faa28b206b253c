package com.pelvinex.checkout;

import android.app.Activity;

/** Runs an ActivityCallback on the UI thread and answers the web page: success, or the error it threw. */
final class ActivityCallbackRunner implements Runnable {
    private final ActivityCallback callback;
    private final Activity activity;
    private final WebViewBridge.ResultCallback result;

    ActivityCallbackRunner(ActivityCallback callback, Activity activity, WebViewBridge.ResultCallback result) {
        this.callback = callback;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            callback.onActivity(activity);
            result.onSuccess(null);
        } catch (Exception e) {
            result.onError(e.getMessage());
        }
    }
}
