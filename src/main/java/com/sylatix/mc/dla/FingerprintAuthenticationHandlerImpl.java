/*
 * Starts fingerprint checks on the platform sensor service and relays its three callbacks to an
 * AuthenticationManagerCallback, turning numeric error codes into strings. startListening stores
 * the cancellation signal that stopListening uses to end the check.
 */
package com.sylatix.mc.dla;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import javax.crypto.Cipher;

/**
 * Fingerprint sensor access through the platform FingerprintManager; a device without a sensor
 * answers with error "5" (canceled by the system).
 */
public class FingerprintAuthenticationHandlerImpl {

    private CancellationSignal cancellationSignal;

    @SuppressWarnings("deprecation")
    public void startListening(Context context, final AuthenticationManagerCallback callback, Object cryptoObject) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // With no service or no sensor, the callback gets the canceled error code at once and no
        // check starts.
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onAuthenticationError(String.valueOf(FingerprintManager.FINGERPRINT_ERROR_CANCELED), "No fingerprint hardware");
            return;
        }
        // A new signal replaces any earlier one, so stopListening cancels only the most recent
        // check.
        cancellationSignal = new CancellationSignal();
        // Only a Cipher is wrapped; any other object, or null, starts the check without a crypto
        // object.
        FingerprintManager.CryptoObject crypto = cryptoObject instanceof Cipher
                ? new FingerprintManager.CryptoObject((Cipher) cryptoObject) : null;
        manager.authenticate(crypto, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(String.valueOf(errorCode), String.valueOf(errString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // A cipher is handed back only when the check was started with one; otherwise
                // success carries null.
                FingerprintManager.CryptoObject object = result.getCryptoObject();
                callback.onAuthenticationSucceeded(object != null ? object.getCipher() : null);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // Cleared after cancelling, so a second stop does nothing.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
