/*
 * Tells whether fingerprint login can be offered on this device.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.os.Build;

import com.sylatix.mc.utils.DeviceFingerprintInfoProvider;

final class FingerprintAvailability {
    private Context context;
    private DeviceFingerprintInfoProvider fingerprintInfo;

    FingerprintAvailability(DeviceFingerprintInfoProvider fingerprintInfo, Context context) {
        this.fingerprintInfo = fingerprintInfo;
        this.context = context;
    }

    final boolean isFingerprintAvailable() {
        // The checks short-circuit left to right: API level 23 (M) first, then OS compatibility,
        // hardware, a secure keyguard and an enrolled fingerprint; the first false skips the rest.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.fingerprintInfo.isOSFingerprintCompatible() && this.fingerprintInfo.isFingerPrintHardwareSupported(this.context) && this.fingerprintInfo.isKeyguardSecure(this.context) && this.fingerprintInfo.isFingerPrintEnrolled(this.context);
    }
}
