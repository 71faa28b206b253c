/*
 * Static fingerprint helpers built on FingerprintManagerCompat and the shared preferences behind
 * PrefsStore. The capability checks come in two levels: supported means hardware is present, and
 * ready also requires an enrolled fingerprint. Preferences hold the saved fingerprint user ID, the
 * login-enabled flag, the prompt-seen flag and the key-invalidated flag. Fingerprint login counts
 * as available only with hardware, a saved user and the enabled flag all present. The view helpers
 * style the opt-in checkbox and add or remove a tinted fingerprint icon on a text field.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.widget.TintableCompoundButton;

/**
 * Encapsulates all the common fingerprint logic.
 */
@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class FingerprintUtils {

    /**
     * Binds the Fingerprint checkbox.
     */
    public static void bindFingerprintCheckbox(AppCompatCheckBox checkBox, SypiConfig config) {
        ColorHelper.applyTint((TintableCompoundButton) checkBox);
        ColorHelper.applyFontColorKey(checkBox, "login_fingerprint_checkbox_color");

        checkBox.setText(config.getStringOrResource("login_fingerprint_label_text", R.string.sypi_use_fingerprint));
    }

    // Returns null unless both the saved fingerprint user and the core user ID are non-empty; the
    // user ID is passed as the first argument and the fingerprint ID as the second.
    public static ApiRequest getFingerprintCredentials() {
        final String fingerId = getSavedFingerprintUser();
        final String sessionId = SynchronyCore.getInstance().getUserId();
        if (TextUtils.isEmpty(fingerId) || TextUtils.isEmpty(sessionId)) {
            return null;
        }

        return LoginFlow.buildLoginRequest(sessionId, fingerId);
    }

    /**
     * Returns if the device supports fingerprint
     */
    public static boolean isFingerprintSupported(final Context context) {
        // A null context throws instead of returning false.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        // Fingerprint hardware checks need API 23 or later, so older devices report unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // Checks hardware only, not enrollment; isFingerprintReady adds the enrolled-fingerprint
        // check.
        final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context.getApplicationContext());
        if (!fingerprintManager.isHardwareDetected()) {
            return false;
        }

        return true;
    }

    /**
     * Verifies that Fingerprint is supported AND that at least one fingerprint is enrolled.
     */
    public static boolean isFingerprintReady(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context.getApplicationContext());

        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Returns if Fingerprint is supported, a fingerprint user ID is currently saved and fingerprint login is enabled.
     */
    public static boolean isFingerprintLoginAvailable(final Context context) {
        // Built on isFingerprintSupported, so this can return true with no fingerprint enrolled.
        if (!isFingerprintSupported(context)) {
            return false;
        }

        final boolean isAvailable = !TextUtils.isEmpty(getSavedFingerprintUser());

        return isAvailable && PrefsStore.prefs().getBoolean("sypi.fp.mdiusc", false);
    }

    // Same as isFingerprintLoginAvailable but without the hardware check, so it needs no context.
    public static boolean isFingerprintLoginEnabled() {
        final String fingerPrintId = getSavedFingerprintUser();
        return !TextUtils.isEmpty(fingerPrintId) && PrefsStore.prefs().getBoolean("sypi.fp.mdiusc", false);
    }

    public static void setFingerprintLoginEnabled(boolean enabled) {
        PrefsStore.edit().putBoolean("sypi.fp.mdiusc", enabled).apply();
    }

    /**
     * Saves the fingerprint user ID in shared prefs. Passing null/empty string removes the saved value.
     */
    public static void saveFingerprintUser(String loginId) {
        SharedPreferences.Editor editor = PrefsStore.edit();

        if (TextUtils.isEmpty(loginId)) {
            editor.remove("sypi.fp.yyjxmy").apply();
        } else {
            // Newlines are stored as '@'; getSavedFingerprintUser turns every '@' back into a
            // newline when reading.
            loginId = loginId.replace('\n', '@');
            editor.putString("sypi.fp.yyjxmy", loginId).apply();
        }
    }

    public static String getSavedFingerprintUser() {
        // An empty stored value is treated the same as a missing one and returns null.
        String value = PrefsStore.getString("sypi.fp.yyjxmy", null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        //swap the @ placeholder back to a newline
        value = value.replace('@', '\n');

        return value;
    }

    // Removes the saved user only when the enabled flag is false or was never set.
    public static void clearFingerprintUserIfDisabled() {
        if (PrefsStore.prefs().getBoolean("sypi.fp.mdiusc", false)) {
            return;
        }

        final SharedPreferences.Editor editor = PrefsStore.edit();
        editor.remove("sypi.fp.yyjxmy").apply();
    }

    public static void setFingerprintPromptSeen(boolean seen) {
        PrefsStore.edit().putBoolean("sypi.fp.kkhhif", seen).apply();
    }

    /**
     * Returns if the Fingerprint prompt has been seen before
     */
    public static boolean hasFingerprintPromptSeen() {
        final SharedPreferences prefs = PrefsStore.prefs();
        return prefs.getBoolean("sypi.fp.kkhhif", false);
    }

    public static void showNoFingerprintError() {
        ErrorDialogs.showAlert("Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint", "No Fingerprint Registered");
    }

    public static void attachFingerprintIcon(Context context, EditText textbox, View.OnTouchListener listener) {
        // Relative compound drawables need API 17; on older devices, or with any null argument,
        // the field is left unchanged.
        if ((context == null) || (textbox == null) || (listener == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return;
        }

        // The icon is added only when fingerprint login is available, so a field without it has no
        // touch listener set here.
        if (!FingerprintUtils.isFingerprintLoginAvailable(context)) {
            return;
        }

        //Set image to Drawable
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sypi_fingerprintid);
        // If the drawable cannot be loaded, neither the icon nor the touch listener is attached.
        if (drawable == null) {
            return;
        }

        //Tint the icon
        DrawableCompat.setTint(drawable, ColorHelper.buttonColorValue("login_biometrics_button_color"));

        //Show the drawable at the end of the text field
        textbox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);

        //Attach the touch listener
        textbox.setOnTouchListener(listener);
    }

    public static void detachFingerprintIcon(Context context, EditText textbox) {
        if ((context == null) || (textbox == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return;
        }

        // Clears all four compound drawables, not only the end one, and removes the touch
        // listener.
        textbox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        textbox.setOnTouchListener(null);
    }

    public static boolean setKeyInvalidated(boolean invalidated) {
        final SharedPreferences.Editor editor = PrefsStore.edit();
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // calls elsewhere in this class.
        return editor.putBoolean("sypi.fp.invalidated.", invalidated).commit();
    }

    public static boolean isKeyInvalidated() {
        final SharedPreferences prefs = PrefsStore.prefs();
        // Defaults to false when the flag has never been written.
        return prefs.getBoolean("sypi.fp.invalidated.", false);
    }
}
