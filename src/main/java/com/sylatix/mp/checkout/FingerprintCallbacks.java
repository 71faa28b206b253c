/*
 * Host operations the fingerprint authenticator calls. It reads the app context, the crypto object
 * and the integer codes for cancellation and lockout, and it reports success, failure and errors,
 * or a switch to PIN, password or cancel.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

interface FingerprintCallbacks {
    void cancelFingerPrintAuthentication();

    Context getAppContext();

    FingerprintManager.CryptoObject getCryptoObject();

    int getFingerPrintCanceled();

    int getFingerPrintLockout();

    void logError(String tag, String message);

    boolean shouldShowPinAuthentication();

    void usePasswordAsAuthentication(boolean logoutUser, boolean password);

    void usePin(boolean logoutUser, boolean isPin);

    void userAuthenticated(Object result);

    void userAuthenticationFailed();
}
