/*
 * A dialog fragment that shows a title with a cancel button while the fingerprint sensor listens.
 * onStart begins listening with a fresh CancellationSignal, and onStop cancels it. Success, an
 * authentication error and the cancel button all go through report, which tells the AuthCallback
 * once and then dismisses the dialog. setFingerprintManager, setTitle and setAuthCallback must be
 * called before the dialog is shown, because a fragment that starts with no manager dismisses
 * itself at once.
 */
package com.pelvinex.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

/**
 * Asks for the user's fingerprint before a protected value is read from the secure store, and
 * reports the outcome to its AuthCallback.
 */
public final class FingerprintDialog extends DialogFragment {

    interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    private FingerprintManager fingerprintManager;
    private String title;
    private AuthCallback authCallback;
    private CancellationSignal cancellationSignal;
    /**
     * Set after the first outcome, so a later success, error or cancel click for the same dialog
     * reaches the callback no more than once.
     */
    private boolean reported;

    void setFingerprintManager(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fingerprintManager == null) {
            // Recreated by the system without its setup; the owner has to show a new dialog.
            dismissAllowingStateLoss();
            return;
        }
        // A new signal for each start, because onStop cancels the previous one, and a dialog that
        // comes back to the front starts listening again.
        cancellationSignal = new CancellationSignal();
        // Authenticates with no crypto object, no flags and a null handler. Only success and
        // errors are overridden, so an unrecognised finger reports nothing and the dialog stays
        // open for another try.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                report(true);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                report(false);
            }
        }, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cancellationSignal != null) {
            // Stops the sensor when the dialog leaves the screen, so it does not keep listening in
            // the background.
            cancellationSignal.cancel();
        }
    }

    private void report(boolean success) {
        // With no callback set, nothing is reported and the dialog is not dismissed here, and
        // reported stays false.
        if (reported || authCallback == null) {
            return;
        }
        reported = true;
        if (success) {
            authCallback.onSuccess();
        } else {
            authCallback.onFailure();
        }
        dismissAllowingStateLoss();
    }
}
