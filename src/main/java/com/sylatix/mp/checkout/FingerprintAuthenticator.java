/*
 * Drives one fingerprint prompt through an authentication manager and reports the outcome to the
 * host through FingerprintCallbacks. A successful read passes the crypto result on, and failed
 * reads are counted. A lockout, a start error or running out of attempts falls back to PIN when
 * the host allows it, otherwise to password. The cancel, PIN and password routes stop the manager
 * first and notify the host even if stopping throws.
 */
package com.sylatix.mp.checkout;

import com.sylatix.mc.dla.AuthenticationException;
import com.sylatix.mc.dla.AuthenticationManager;
import com.sylatix.mc.dla.AuthenticationManagerCallback;

class FingerprintAuthenticator implements FingerprintController {
    private static final String TAG = FingerprintAuthenticator.class.getSimpleName();
    private final FingerprintCallbacks callbacks;
    private final AuthenticationManager authManager;
    /**
     * Translates manager events into host callbacks.
     */
    private final AuthenticationManagerCallback authCallback = new AuthenticationManagerCallback() {
        public final void onAuthenticationError(String errCode, String message) {
            // The manager reports codes as strings, which must parse as integers. A cancel code is
            // ignored, a lockout falls back, and any other code counts as a failed attempt.
            int errorCode = Integer.parseInt(errCode);
            if (callbacks.getFingerPrintCanceled() != errorCode) {
                if (callbacks.getFingerPrintLockout() == errorCode) {
                    fallBackAuthentication();
                } else {
                    callbacks.userAuthenticationFailed();
                }
            }
        }

        public final void onAuthenticationSucceeded(Object cryptoObject) {
            callbacks.userAuthenticated(cryptoObject);
        }

        // With remainingAttempts at 2, the first two failed reads are reported as failures (2 to
        // 1, then 1 to 0); the third falls back instead of being reported.
        public final void onAuthenticationFailed() {
            if (remainingAttempts == 0) {
                fallBackAuthentication();
                return;
            }
            remainingAttempts--;
            callbacks.userAuthenticationFailed();
        }
    };
    private CheckoutSession session;
    /**
     * Only ever decremented here, so the count spans every prompt this object runs.
     */
    private int remainingAttempts = 2;

    FingerprintAuthenticator(FingerprintCallbacks callbacks, AuthenticationManager authManager, CheckoutSession session) {
        this.callbacks = callbacks;
        this.authManager = authManager;
        this.session = session;
    }

    /**
     * usePassword goes to the host's first flag; the second flag is always true here.
     */
    private void stopAndUsePassword(boolean usePassword) {
        try {
            this.authManager.stopAuth();
        } catch (AuthenticationException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
        } finally {
            this.callbacks.usePasswordAsAuthentication(usePassword, true);
        }
    }

    /**
     * The fallback passes false as the first flag on both the PIN and the password route.
     */
    private void fallBackAuthentication() {
        if (callbacks.shouldShowPinAuthentication()) {
            onUsePin(false);
        } else {
            stopAndUsePassword(false);
        }
    }

    @Override
    public final void onStop() {
        try {
            this.authManager.stopAuth();
        } catch (AuthenticationException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
        }
    }

    /**
     * Starting needs the host's app context and the cipher from its crypto object; a start error
     * falls back at once.
     */
    @Override
    public final void onStart() {
        try {
            this.authManager.startAuth(this.callbacks.getAppContext(), this.authCallback, this.callbacks.getCryptoObject().getCipher());
        } catch (AuthenticationException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
            fallBackAuthentication();
        } catch (IllegalStateException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
            KeyStoreManager.getInstance().authManager.disableDeviceLevelAuthentication();
            fallBackAuthentication();
        }
    }

    /**
     * The host is told of the cancel even when stopping fails.
     */
    @Override
    public final void onCancel() {
        try {
            this.authManager.stopAuth();
        } catch (AuthenticationException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
        } finally {
            this.callbacks.cancelFingerPrintAuthentication();
        }
    }

    /**
     * isAddCard is passed to usePin as the host's first flag.
     */
    @Override
    public final void onUsePin(boolean isAddCard) {
        try {
            this.authManager.stopAuth();
        } catch (AuthenticationException e) {
            this.callbacks.logError("CRYPTO_ERROR", e.getMessage());
        } finally {
            this.callbacks.usePin(isAddCard, true);
        }
    }

    /**
     * The user-chosen password route passes true, where the automatic fallback passes false.
     */
    @Override
    public final void onUsePassword() {
        stopAndUsePassword(true);
    }
}
