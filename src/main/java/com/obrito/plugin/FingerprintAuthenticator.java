package com.obrito.plugin;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.Key;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Runs fingerprint authentication backed by a keystore cipher.
 */
public class FingerprintAuthenticator implements EventBus.Listener {

    //construction and data
    private final FingerprintManagerCompat fingerprintManager;
    private Runnable successCallback;
    private Runnable failureCallback;
    private Runnable secondaryCallback;
    private String title;
    private String subtitle;
    private DialogInterface.OnCancelListener cancelListener;

    //scan state
    private FingerprintManagerCompat.CryptoObject cryptoObject = null;
    private CancellationSignal cancellationSignal = null;
    private FingerprintDialogFragment dialogFragment = null;

    //crypto
    private SecretKey secretKey;
    private Cipher cipher;
    private boolean changeAllowed = false;

    private FingerprintAuthenticator(FingerprintManagerCompat manager) {
        this.fingerprintManager = manager;
    }

    /**
     * Returns null below API 23, when no keyguard service exists, when no fingerprint is enrolled,
     * when there is no hardware or no secure lock screen, or when a check throws, so callers must
     * check for null.
     */
    public static FingerprintAuthenticator create(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        // Keeps the application context, so this object holds no reference to an activity.
        context = context.getApplicationContext();

        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return null;
        }

        final FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
        try {
            if (fingerprintManagerCompat.hasEnrolledFingerprints() && fingerprintManagerCompat.isHardwareDetected()
                    && keyguardManager.isKeyguardSecure()) {
                return new FingerprintAuthenticator(fingerprintManagerCompat);
            }
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        return null;
    }

    /**
     * Sets the success callback.
     */
    public void setSuccessCallback(final Runnable successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Set the failure callback.
     */
    public void setFailureCallback(final Runnable failureCallback) {
        this.failureCallback = failureCallback;
    }

    public void setSecondaryCallback(Runnable otherCallback) {
        this.secondaryCallback = otherCallback;
    }

    /**
     * Sets the title for the authentication.
     */
    public void setTitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Set the subtitle for the authentication.
     */
    public void setSubtitle(final String title) {
        this.title = title;
    }

    /**
     * Prepares the cipher and starts the scan, unless the enrolled fingerprints have changed and a change is not allowed.
     */
    public void startAuthentication(final Runnable successCallback, final Runnable failureCallback, boolean changeAllowed) {
        this.changeAllowed = changeAllowed;
        setSuccessCallback(successCallback);
        setFailureCallback(failureCallback);

        // The cipher is built before the invalidation check because building it is what detects
        // and records an invalidated key.
        cipher = getCipher();
        // After a fingerprint change the user must log in another way unless the caller allows the
        // change, in which case generateCipher makes a new key.
        if (FingerprintUtils.isKeyInvalidated() && !changeAllowed) {
            final String keyChangeMessage = "The fingerprints used on this device have changed. For your security, please login with your username and password.";
            ErrorDialogs.showMessage(keyChangeMessage);
            return;
        }
        startScan();
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    /**
     * Start scanning for a fingerprint.
     * This registers for dialog events if a scan is not already in progress.
     * This creates a confirmation dialog and registers it with the ProgressController.
     */
    public void startScan() {
        synchronized (this) {
            // The flag is static, so only one scan can run across all instances; a second start
            // returns quietly until resetState clears it.
            if (!authInProgress.compareAndSet(false, true)) {
                //scan already in progress
                return;
            }

            // Registered only for the life of one scan; resetState unregisters it.
            EventBus.register(this);

            dialogFragment = FingerprintDialogFragment.newInstance(title, subtitle);
            dialogFragment.setCancelListener(this.cancelListener);
            ScreenController.showDialog(dialogFragment, "fingerPrintScan");
        }
    }

    private synchronized void beginScan() {
        // Guards against a second START_SCAN event starting another hardware scan on the same
        // signal.
        if (cancellationSignal == null) {
            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);

            //start auth
            this.cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new AuthCallback(), null);
        }
    }

    /////////////////////////////////////////////
    //
    //  DIALOG EVENTS
    //
    /////////////////////////////////////////////

    public static enum DialogEvent {
        START_SCAN,
        CANCEL,
        SECONDARY_ACTION,
        DIALOG_PAUSED
    }

    @Override
    public void onEvent(Object tag, Object[] params) {
        //verify we were passed data we care about
        if (!(tag instanceof DialogEvent) || params == null || params.length < 1 || params[0] == null) {
            return;
        }
        if (!(params[0] instanceof FingerprintDialogFragment)) {
            throw new IllegalArgumentException("Expected Dialog Fragment");
        }

        synchronized (this) {
            //sync the fragment
            dialogFragment = (FingerprintDialogFragment) params[0];

            //handle the event
            switch ((DialogEvent) tag) {
                case START_SCAN:
                    //start the scan now
                    beginScan();
                    break;
                case CANCEL:
                    onCancel();
                    break;
                case DIALOG_PAUSED:
                    //it's been paused / dismissed. Reset our state for the next opening, etc.
                    onPaused();
                    break;
                case SECONDARY_ACTION:
                    //go to secondary auth
                    runSecondaryAction();
                    //also reset our fragment state
                    onPaused();
                    break;
            }
        }
    }

    private void runSecondaryAction() {
        //other login
        if (secondaryCallback != null) {
            secondaryCallback.run();
        }
    }

    private synchronized void onPaused() {
        resetState();
    }

    private synchronized void onCancel() {
        //cancel fingerprint scan
        cancelScan();

        //call the fail callback
        notifyFailure();
    }

    private static final AtomicBoolean authInProgress = new AtomicBoolean(false);

    /**
     * Clears the cipher too, so the next start builds a new one from the keystore.
     */
    private synchronized void resetState() {
        //reset state, including the atomic boolean
        authInProgress.set(false);
        EventBus.unregister(this);
        dialogFragment = null;
        cancellationSignal = null;
        cryptoObject = null;
        cipher = null;
    }

    public synchronized void cancelScan() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            // Throws if no dialog is present; the finally block still resets the state.
            dialogFragment.dismissAllowingStateLoss();
        } finally {
            //set inactive/inprogress, cleanup state, etc.
            resetState();
        }
    }

    private synchronized void notifyFailure() {
        if (failureCallback != null) {
            failureCallback.run();
        }
    }

    /**
     * Handle the actual fingerprint results
     */
    class AuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            //must be synchronized to avoid contention between the success and failure branches
            synchronized (this) {
                try {
                    final Cipher cipher = FingerprintAuthenticator.this.cipher;
                    // Encrypting a fixed value with the cipher passed into the scan succeeds only
                    // after the fingerprint has unlocked the key; without this, a success callback
                    // proves nothing about the key.
                    cipher.doFinal("A small step for man".getBytes(BaseApiRequest.CHARSET));

                    //set the success icon
                    if (dialogFragment != null) {
                        dialogFragment.showSuccess();
                    }

                    //on success, call the callback
                    if (successCallback != null) {
                        successCallback.run();
                    }
                } catch (final Throwable e) {
                    //log the exception, close the dialog and report the failure
                    SypiLogger.logException(e);
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    notifyFailure();
                } finally {
                    // Runs even when doFinal or the callback throws, so the scan flag is never
                    // left set.
                    resetState();
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            //must be synchronized to avoid contention between the success and failure branches
            synchronized (this) {
                //set error text
                if (dialogFragment != null) {
                    // A rejected finger is not final; the scan keeps running for another try.
                    dialogFragment.showNotRecognized();
                }
            }
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            //must be synchronized to avoid contention between the success and failure branches
            synchronized (this) {
                //if the scan was cancelled, then we shouldn't do anything other than dismiss
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    //canceled - be quiet
                    dialogFragment.dismissAllowingStateLoss();
                    resetState();
                    SypiLogger.info("sypi", "Authentication Error - but canceled");

                    return;
                }

                //set error text
                if (dialogFragment != null) {
                    dialogFragment.showError(errString);
                }
            }

            SypiLogger.warn("sypi", String.format(Locale.US, "Authentication Error %d %s", errMsgId, errString.toString()));
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            //must be synchronized to avoid contention between the success and failure branches
            synchronized (this) {
                //set help text
                if (dialogFragment != null) {
                    dialogFragment.showError(helpString);
                }
            }

            SypiLogger.warn("sypi", String.format(Locale.US, "Authentication Help %d %s", helpMsgId, helpString.toString()));
        }
    }

    private Cipher getCipher() {
        if (cipher != null) {
            return cipher;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        try {
            return generateCipher();
        } catch (final KeyPermanentlyInvalidatedException exception) {
            //Mark key as invalidated
            SypiLogger.logException(exception);
            // Stored in preferences so the invalidation is still known after this object is gone
            // and on later starts.
            FingerprintUtils.setKeyInvalidated(true);
            if (changeAllowed) {
                try {
                    return generateCipher();
                } catch (final Exception retryException) {
                    SypiLogger.logException(retryException);
                }
            }
        } catch (final Exception exception) {
            SypiLogger.logException(exception);
        }

        // At this point the cipher is null unless a previous one was kept, so callers may get
        // null.
        return cipher;
    }

    private Cipher generateCipher() throws Exception {
        final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore needs a load with null before it can be used.
        keyStore.load(null);

        //Try to load the secret key
        secretKey = (SecretKey)keyStore.getKey("sypi.lguzecDKey", null);

        //If we don't have a key, or if the key is invalidated and a change is allowed
        if ((secretKey == null) || (FingerprintUtils.isKeyInvalidated() && changeAllowed)) {
            generateKey();
            // The permission to replace the key is used up once a new key is made.
            changeAllowed = false;
        }

        return cipher = createCipher(secretKey);
    }

    private void generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("sypi.lguzecDKey",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationValidityDurationSeconds(-1);

            // Below API 24 the option is not present; there, a new enrolment does not by itself
            // invalidate the key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            keyGenerator.init(builder.build());
            secretKey = keyGenerator.generateKey();
        } catch (Exception e) {
            SypiLogger.logException(e);
        }
    }

    private static Cipher createCipher(Key key) throws Exception {
        final String transformation = String.format("%s/%s/%s", KeyProperties.KEY_ALGORITHM_AES, KeyProperties.BLOCK_MODE_CBC, KeyProperties.ENCRYPTION_PADDING_PKCS7);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }
}
