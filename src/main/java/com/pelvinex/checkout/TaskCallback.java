package com.pelvinex.checkout;

/** Called when a task of the checkout fragment has run. */
interface TaskCallback {
    void onComplete();
}
