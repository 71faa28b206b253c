/*
 * Outcomes of one fingerprint check, with error codes passed as strings rather than numbers.
 */
package com.sylatix.mc.dla;

/**
 * Result of one fingerprint authentication.
 */
public interface AuthenticationManagerCallback {
    void onAuthenticationError(String errorCode, String message);

    void onAuthenticationSucceeded(Object cryptoObject);

    void onAuthenticationFailed();
}
