package com.obrito.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the UI thread through one handler; init creates it on the main looper.
 */
public final class UiThread {

    private static Handler handler;

    private UiThread() {
    }

    public static synchronized void init() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
    }

    private static Handler handler() {
        init();
        return handler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Makes sure the UI thread's handler is there; any thread may call it. */
    public static void checkMainThread() {
        init();
    }

    public static void assertMainThread() {
        if (!isMainThread())
            throw new IllegalStateException("Must be called from the main thread");
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    /** Runs at once when called on the UI thread, otherwise posts. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread())
            runnable.run();
        else
            post(runnable);
    }

    public static void cancel(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    /** Drops every post still queued. */
    public static void cancelPending() {
        handler().removeCallbacksAndMessages(null);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
