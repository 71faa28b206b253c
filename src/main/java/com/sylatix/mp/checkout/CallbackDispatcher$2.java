package com.sylatix.mp.checkout;

/**
 * Main-thread task that delivers a success value without extra data.
 */
final class CallbackDispatcher$2 implements Runnable {
    final CallbackDispatcher dispatcher;
    final CheckoutCallback callback;
    final String value;

    CallbackDispatcher$2(CallbackDispatcher dispatcher, CheckoutCallback callback, String value) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.value);
    }
}
