package com.pelvinex.checkout;

import android.content.Context;

/** Registers and unregisters the receivers a checkout web view listens with. */
interface WebViewLifecycle {
    void registerReceivers(Context context);

    void registerDetailReceivers(Context context);

    void unregisterReceivers(Context context);
}
