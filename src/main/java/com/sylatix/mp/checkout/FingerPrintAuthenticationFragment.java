package com.sylatix.mp.checkout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.sylatix.mc.dla.AuthenticationManager;
import com.sylatix.mc.dla.AuthenticationManagerImpl;
import com.sylatix.mc.dla.FingerprintAuthenticationHandlerImpl;
import com.sylatix.mc.keystore.KeyStoreConfiguration;
import com.sylatix.mc.keystore.KeyStoreConfigurationBuilder;
import com.sylatix.mc.keystore.KeyStoreHelperImpl;
import com.sylatix.mp.checkout.merchant.R;

/**
 * Dialog fragment which controls appearance of fingerprint pop up.
 */

public final class FingerPrintAuthenticationFragment extends DialogFragment implements FingerprintCallbacks {

    private static final String TAG = FingerPrintAuthenticationFragment.class.getSimpleName();
    /**
     * Static, so it holds the most recently created dialog of any instance until that instance's
     * view is destroyed. userAuthenticated and userAuthenticationFailed look their views up in it.
     */
    protected static AlertDialog alertDialog;
    FingerPrintResultListener callback;
    FingerprintController controller;
    FingerprintManager.CryptoObject cryptoObject;
    private CheckoutSession appComponent;
    private final Handler handler = new Handler();
    private Runnable pendingDismiss;

    /**
     * This method returns an instance of fragment.
     *
     * @param listener     to send call back method responses
     * @param cryptoObject crypto object used by the fingerprint dialog
     * @return FingerPrintAuthenticationFragment
     */
    static FingerPrintAuthenticationFragment newInstance(FingerPrintResultListener listener, FingerprintManager.CryptoObject cryptoObject) {
        // The listener and crypto object are plain fields, not arguments. If the system recreates
        // the fragment, they are null.
        FingerPrintAuthenticationFragment fragment = new FingerPrintAuthenticationFragment();
        fragment.callback = listener;
        fragment.cryptoObject = cryptoObject;
        return fragment;
    }

    @Override
    public final void cancelFingerPrintAuthentication() {
        // Dismisses first, then reports the cancellation. callback must be non-null.
        dismiss();
        callback.onCancelled();
    }

    @Override
    public final Context getAppContext() {
        return getContext();
    }

    /**
     * Returns CryptoObject.
     *
     * @return CryptoObject
     */
    @Override
    public final FingerprintManager.CryptoObject getCryptoObject() {
        return cryptoObject;
    }

    /**
     * Returns int when finger print canceled.
     *
     * @return int
     */
    @Override
    public final int getFingerPrintCanceled() {
        return FingerprintManager.FINGERPRINT_ERROR_CANCELED;
    }

    /**
     * Returns int when lockedOut.
     *
     * @return int
     */
    @Override
    public final int getFingerPrintLockout() {
        return FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;
    }

    @Override
    public final void logError(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The authentication manager is a shared instance, and init runs again each time the
        // activity is created.
        final AuthenticationManager authenticationManager = AuthenticationManagerImpl.getInstance();

        // An RSA key under this alias in the Android keystore, used to encrypt and decrypt. Each use
        // of the key requires user authentication: the fingerprint prompt unlocks the cipher it is
        // given.
        KeyStoreConfiguration keyStoreConfiguration = new KeyStoreConfigurationBuilder()
                .setAlgorithm(KeyProperties.KEY_ALGORITHM_RSA)
                .setKeystore("AndroidKeyStore")
                .setAlias("masterpass_mex")
                .setPurpose(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockMode(KeyProperties.BLOCK_MODE_ECB)
                .setPaddingMode(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setUserAuthenticationRequired(true)
                .build();

        KeyStoreHelperImpl keyStoreHelper = new KeyStoreHelperImpl();

        // Implementation of interfaces used for Authentication
        authenticationManager.init(keyStoreConfiguration, new FingerprintAuthenticationHandlerImpl(), keyStoreHelper);

        // controller is assigned only here. The button listeners and onResume depend on
        // onActivityCreated having run first.
        appComponent = Analytics.getInstance();
        controller = new FingerprintAuthenticator(this, authenticationManager, appComponent);

        // Also set on the fragment, because DialogFragment applies its own cancelable flag to the
        // dialog. Back cannot dismiss it.
        setCancelable(false);

    }

    /**
     * Returns the finger print Dialog.
     *
     * @param bundle saved instance state
     * @return Dialog
     */
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Inflated without a parent, since the dialog window does not exist yet.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_finger_print_auth, null, false);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        dialogTitle.setText(StringResolver.getInstance().getString(R.string.textTitle_fingerprint_auth_dialog));
        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        dialogMessage.setText(StringResolver.getInstance().getString(R.string.textSubTitle_fingerprint_auth_dialog));
        final TextView fingerPrintMessage = (TextView) view.findViewById(R.id.textview_biometric_authentication_status);
        fingerPrintMessage.setText(StringResolver.getInstance().getString(R.string.text_fingerprint_touch_sensor));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(false);
        // The positive button is the cancel action.
        builder.setPositiveButton(StringResolver.getInstance().getString(R.string.button_text_fingerprint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                controller.onCancel();
            }
        });
        String negativeText;
        DialogInterface.OnClickListener negativeListener;
        // Offers PIN if PIN payments are enabled for the account, otherwise password.
        if (shouldShowPinAuthentication()) {
            negativeText = StringResolver.getInstance().getString(R.string.button_text_fingerprint_usepin);
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    controller.onUsePin(true);
                }
            };
        } else {
            negativeText = StringResolver.getInstance().getString(R.string.button_text_fingerprint_usepassword);
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    controller.onUsePassword();
                }
            };
        }
        builder.setNegativeButton(negativeText, negativeListener);
        alertDialog = builder.create();
        // Dim the content behind the dialog
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Sets the view again with zero spacing so the layout fills the dialog without default
        // padding.
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public final void onDestroyView() {
        if (alertDialog == getDialog()) {
            alertDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (pendingDismiss != null) {
            handler.removeCallbacks(pendingDismiss);
        }
        // Fingerprint work follows the resumed state: it starts in onResume and stops here.
        controller.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (callback == null) {
            // Recreated by the system without its listener; the owner has to show a new dialog.
            dismissAllowingStateLoss();
            return;
        }
        controller.onStart();
        if (pendingDismiss != null) {
            handler.postDelayed(pendingDismiss, 1000);
        }
    }

    /**
     * This Method tells whether pinPayment is enabled or not.
     * If pinpayments is enabled for that user then PIN option is
     * given otherwise Password option will be given.
     *
     * @return true or false.
     */
    @Override
    public final boolean shouldShowPinAuthentication() {
        // Read fresh on every call. The CheckoutManager session and its context must be set.
        return new CheckoutPreferences(SecureStorageFactory.create(Analytics.getInstance().state.merchantConfiguration.getContext())).isPinStatusEnabled();
    }

    /**
     * call back function to use password as authentication.
     *
     * @param logoutUser whether the user is logged out
     * @param password   password flag
     */
    @Override
    public final void usePasswordAsAuthentication(boolean logoutUser, boolean password) {
        dismiss();
        callback.onPasswordSelected(logoutUser);
    }

    /**
     * call back function to use pin as authentication .
     *
     * @param logoutUser whether the user is logged out
     * @param isPin      pin flag
     */
    @Override
    public final void usePin(boolean logoutUser, boolean isPin) {
        dismiss();
        callback.onPinSelected(logoutUser);
    }

    /**
     * call back function to use finger print as authentication.
     * It needs authenticator to call this method.
     *
     * @param result authentication result
     */
    @Override
    public final void userAuthenticated(Object result) {
        // Relies on the static alertDialog being this fragment's dialog.
        ImageView fingerPrintIcon = (ImageView) alertDialog.findViewById(R.id.image_finger_print);
        fingerPrintIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fingerprint_enrollment_success));
        final TextView fingerPrintMessage = (TextView) alertDialog.findViewById(R.id.textview_biometric_authentication_status);
        fingerPrintMessage.setText(StringResolver.getInstance().getString(R.string.text_fingerprint_touch_sensor));
        fingerPrintMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_light_description_text));
        // The success state stays visible for 1000 ms before the dialog is dismissed and the
        // listener told. The Handler uses the calling thread's looper.
        pendingDismiss = new Runnable() {
            @Override
            public final void run() {
                pendingDismiss = null;
                dismiss();
                callback.onAuthenticated();
            }
        };
        handler.postDelayed(pendingDismiss, 1000);
    }

    /**
     * Dismisses the dialog on user authentication if it exceeds a particular limit.
     * Authentication can't be done by the finger print.
     */
    public final void userAuthenticationExceeded() {
        // Too many failed attempts fall back to password with logoutUser false.
        dismiss();
        callback.onPasswordSelected(false);
    }

    /**
     * Changes the UI when user fails to provide finger print.
     */
    @Override
    public final void userAuthenticationFailed() {
        // The dialog stays open after a failure, so the user can try again.
        ImageView fingerPrintIcon = (ImageView) alertDialog.findViewById(R.id.image_finger_print);
        fingerPrintIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fingerprint_error));
        final TextView fingerPrintMessage = (TextView) alertDialog.findViewById(R.id.textview_biometric_authentication_status);
        fingerPrintMessage.setText(StringResolver.getInstance().getString(R.string.text_fingerprint_not_recognized));
        fingerPrintMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_fp_error));
    }

    /**
     * CallBack interface to do different operations .
     */
    interface FingerPrintResultListener {
        void onAuthenticated();

        void onCancelled();

        void onPasswordSelected(boolean logoutUser);

        void onPinSelected(boolean logoutUser);
    }
}
