package com.braletec.payments.sdk;

import android.content.Context;

public class FlavorSpecificExtensions {

    /**
     * Intentionally a no-op in this flavor.
     */
    public static void extendSessionTimer(Context context) {
        // Nothing to do in this flavor.
    }
}
