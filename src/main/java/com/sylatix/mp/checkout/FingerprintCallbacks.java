package com.sylatix.mp.checkout;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Host-side hooks the authenticator calls; the canceled and lockout codes are compared with the
 * error code reported by the manager.
 */
interface FingerprintCallbacks {
    void cancelFingerPrintAuthentication();

    Context getAppContext();

    FingerprintManager.CryptoObject getCryptoObject();

    int getFingerPrintCanceled();

    int getFingerPrintLockout();

    void logError(String str, String str2);

    boolean shouldShowPinAuthentication();

    void usePasswordAsAuthentication(boolean z, boolean z2);

    void usePin(boolean z, boolean z2);

    void userAuthenticated(Object obj);

    void userAuthenticationFailed();
}
