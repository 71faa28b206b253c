package com.sylatix.mp.checkout;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Delivers callback results on the main thread, so callbacks may touch views.
 */
final class CallbackDispatcher {
    final Handler mainHandler;
    final ThreadPoolExecutor executor;

    CallbackDispatcher(ThreadPoolExecutor executor) {
        this.executor = executor;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the error to the main looper instead of calling it on the worker thread.
     */
    final <T> void postError(final MasterpassError error,
                             final CheckoutCallback callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * A reply below 400: its body and headers go to onSuccessWithData on the main thread.
     */
    final void deliverResponse(final java.util.Map<String, String> headers, final String body,
                               final CheckoutCallback callback) {
        mainHandler.post(new SuccessWithDataTask(this, callback, body, headers));
    }

    /**
     * A service error reply: its body goes to onSuccess on the main thread.
     */
    final void deliverServiceError(final String body, final CheckoutCallback callback) {
        mainHandler.post(new SuccessTask(this, callback, body));
    }
}
