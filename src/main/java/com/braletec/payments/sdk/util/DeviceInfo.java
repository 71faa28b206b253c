/*
 * Reports device facts as strings for request metadata: how the screen is unlocked, a density
 * bucket, and whether the keyguard is showing. getDeviceUnlockMechType checks, in order, an
 * enrolled fingerprint or a device-admin password quality of weak biometric, then a secure
 * keyguard, then a raw lock-screen setting. Its helpers catch every exception and report false.
 * The class holds no state and cannot be instantiated.
 */
package com.braletec.payments.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.List;

public class DeviceInfo {

    private DeviceInfo(){

    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Yields one of four labels: SecuredWithBiometrics, Secured, Unknown when the keyguard is not
     * secure and the lock-screen type setting reads 0, and UnSecured otherwise.
     */
    public static String getDeviceUnlockMechType(Context context) {
        String deviceUlnlockMechType = null;

        boolean isBiometricsAvailable = isFingerprintEnrolled(context);
        if (!isBiometricsAvailable) {
            isBiometricsAvailable = isDevicePolicyPasswordSecured(context);
        }

        if (isBiometricsAvailable) {
            deviceUlnlockMechType = "SecuredWithBiometrics";
        } else {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean isDeviceSecured = myKM.isKeyguardSecure();
            if (isDeviceSecured) {
                deviceUlnlockMechType = "Secured";
            } else {
                if (isLockscreenPasswordNone(context)) {
                    deviceUlnlockMechType = "Unknown";
                } else {
                    deviceUlnlockMechType = "UnSecured";
                }
            }
        }
        return deviceUlnlockMechType;
    }

    /**
     * Requires the fingerprint permission to be granted, then both detected hardware and at least
     * one enrolled fingerprint. A missing permission or any exception gives false.
     */
    @SuppressLint("NewApi")
    private static boolean isFingerprintEnrolled(Context context) {
        try {
            int permissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.USE_FINGERPRINT);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                FingerprintManagerCompat compat = FingerprintManagerCompat.from(context);

                if (!compat.isHardwareDetected()) return false;

                if (!compat.hasEnrolledFingerprints()) return false;

                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    // True when the first active device admin enforces weak-biometric password quality
    private static boolean isDevicePolicyPasswordSecured(Context context) {
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getActiveAdmins returns null when no admin is active, so a null or an empty list
            // leaves admin null and the method returns false.
            List<ComponentName> adminList = dpm.getActiveAdmins();
            ComponentName admin = null;
            if (adminList != null) {
                if (adminList.size() > 0) {
                    admin = adminList.get(0);
                }
            }

            if (admin != null) {
                if (DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK == dpm.getPasswordQuality(admin)) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Reads the lock-screen type by its raw settings key; a missing setting takes the supplied
     * default, and only an exact 0 returns true.
     */
    private static boolean isLockscreenPasswordNone(Context context) {
        try {
            long passwordQuality = android.provider.Settings.Secure.getLong(context.getContentResolver(), "lockscreen.password_type", 65536L);
            if (0 == passwordQuality) {
                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Upper bounds are inclusive, so 1.5 maps to hdpi and 2.0 to xhdpi; a density of 2.625 lands
     * in xxhdpi, and anything above 3.0 in xxxhdpi.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        String densityString = "mdpi";
        double density = displayMetrics.density;

        if (density <= 0.75) {
            densityString = "ldpi";
        } else if (density <= 1.0) {
            densityString = "mdpi";
        } else if (density <= 1.5) {
            densityString = "hdpi";
        } else if (density <= 2.0) {
            densityString = "xhdpi";
        } else if (density <= 3.0) {
            densityString = "xxhdpi";
        } else {
            densityString = "xxxhdpi";
        }
        return densityString;
    }
}
