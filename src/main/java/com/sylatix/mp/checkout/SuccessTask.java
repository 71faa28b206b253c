/*
 * Runnable that CallbackDispatcher posts to the main thread; when run, it passes a service error
 * body to onSuccess.
 */
package com.sylatix.mp.checkout;

final class SuccessTask implements Runnable {
    final CallbackDispatcher dispatcher;
    final CheckoutCallback callback;
    final String value;

    SuccessTask(CallbackDispatcher dispatcher, CheckoutCallback callback, String value) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.value);
    }
}
