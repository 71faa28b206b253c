package com.sylatix.mc.utils;

import android.content.Context;

/**
 * What the device offers for fingerprint checks.
 */
public interface DeviceFingerprintInfoProvider {
    boolean isOSFingerprintCompatible();

    boolean isFingerPrintHardwareSupported(Context context);

    boolean isKeyguardSecure(Context context);

    boolean isFingerPrintEnrolled(Context context);
}
