package com.sylatix.mc.dla;

import android.content.Context;

/**
 * Talks to the fingerprint sensor: starts and stops listening for a finger.
 */
public interface FingerprintAuthenticationHandler {
    void startListening(Context context, AuthenticationManagerCallback callback, Object cryptoObject);

    void stopListening();
}
