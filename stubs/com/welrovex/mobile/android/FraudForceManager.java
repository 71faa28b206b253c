/*
 * Stand-in for the device-fingerprint (fraud-force) SDK's FraudForceManager, a closed vendor library that is not
 * served. It answers a blackbox string derived from the device's Android id, so requests carry a stable fingerprint.
 */
package com.welrovex.mobile.android;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class FraudForceManager {

    private static final FraudForceManager INSTANCE = new FraudForceManager();
    private volatile boolean initialized;

    private FraudForceManager() {
    }

    public static FraudForceManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = context != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getBlackbox(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String raw = "ff1;" + (androidId == null ? "unknown" : androidId);
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
