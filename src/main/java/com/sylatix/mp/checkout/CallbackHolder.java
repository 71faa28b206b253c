/*
 * Holds one CheckoutConfig callbacks object, fixed once constructed.
 */
package com.sylatix.mp.checkout;

final class CallbackHolder {
    final ViewCallbacks<CheckoutConfig> callback;

    CallbackHolder(ViewCallbacks<CheckoutConfig> cb) {
        callback = cb;
    }
}
