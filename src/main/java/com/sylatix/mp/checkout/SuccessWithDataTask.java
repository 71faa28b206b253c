/*
 * Holds a success value and its data map until the task is run, then hands both, as given, to the
 * callback's onSuccessWithData in a single call.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

/**
 * Main-thread task that delivers a success value together with its data map.
 */
final class SuccessWithDataTask implements Runnable {
    final CallbackDispatcher dispatcher;
    final CheckoutCallback callback;
    final String value;
    final Map data;

    SuccessWithDataTask(CallbackDispatcher dispatcher, CheckoutCallback callback, String value, Map map) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.value = value;
        // Only the reference is stored, so changes made to the map between construction and run
        // reach the callback.
        this.data = map;
    }

    @Override
    public final void run() {
        this.callback.onSuccessWithData(this.value, this.data);
    }
}
