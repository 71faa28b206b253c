/*
 * Answers four fingerprint readiness questions from platform services, returning false wherever a
 * service is unavailable.
 */
package com.sylatix.mc.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Reads fingerprint support from the platform FingerprintManager and KeyguardManager.
 */
public class DeviceFingerprintInfoProviderImpl implements DeviceFingerprintInfoProvider {

    @Override
    public boolean isOSFingerprintCompatible() {
        // The fingerprint service appeared at API level 23 (M). This check belongs before the
        // other methods, which use that service.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isFingerPrintHardwareSupported(Context context) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected();
    }

    @Override
    public boolean isKeyguardSecure(Context context) {
        // Secure means the lock screen needs a PIN, pattern or password.
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardSecure();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isFingerPrintEnrolled(Context context) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // True only when the fingerprint manager exists and at least one fingerprint is enrolled.
        return manager != null && manager.hasEnrolledFingerprints();
    }
}
