/*
 * Runs the identity check that unlocks the digital card, in one of two modes fixed at
 * construction: CVV plus date of birth, or SSN plus ZIP. buildView creates the VerificationView,
 * which calls back into cancel, submit and useFingerprint. submit reads and encrypts the typed
 * values, sends them through the card repository and, on success, passes the parsed card to the
 * controller. A fingerprint can either be enrolled after a typed check, which saves the encrypted
 * values, or used instead of typing, in which case the repository activates without typed input.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.DigitalCard;

import java.lang.ref.WeakReference;

public class DigitalCardVerifyPresenter implements ViewProvider {

    private final DigitalCardController listener;
    private final SynchronyCore pluginContext;
    private final CardRepository repository;
    private final boolean useCvv;
    private final boolean enrollFingerprint;
    /**
     * Starts out holding null so that getView works before buildView; it returns null until a view
     * is built and again once the view has been collected.
     */
    private WeakReference<VerificationView> viewRef = new WeakReference<>(null);

    public DigitalCardVerifyPresenter(DigitalCardController listener, SynchronyCore pluginContext, boolean useCvv, boolean enrollFingerprint) {
        this.listener = listener;
        this.pluginContext = pluginContext;
        this.useCvv = useCvv;
        this.enrollFingerprint = enrollFingerprint;
        repository = pluginContext.getCardRepository();
    }

    public VerificationView buildView(Context context) {
        VerificationView view = new VerificationView(context, this);
        viewRef = new WeakReference<>(view);
        // The enable-fingerprint switch is offered only when the device is ready and no enrollment
        // is under way. The fourth argument shows the use-fingerprint button instead, so the two
        // never appear together.
        boolean showFingerprint = FingerprintUtils.isFingerprintReady(pluginContext.getAppContext()) && !enrollFingerprint;
        view.bind(pluginContext.getConfig(), useCvv, showFingerprint, enrollFingerprint);
        return view;
    }

    private VerificationView getView() {
        return viewRef.get();
    }

    public void cancel() {
        PluginUtils.hideKeyboard();
        // Analytics labels name the mode, "CVV" or "SSN", based on useCvv.
        AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV" : "SSN", "Cancel");
        listener.showActivation();
    }

    public void submit(boolean enableFingerprint) {
        PluginUtils.hideKeyboard();
        String cvvOrSsn = useCvv ? "CVV" : "SSN";
        // The flag is the state of the view's fingerprint switch. When it is set, the typed values
        // are verified only after a successful fingerprint and are then saved.
        if (enableFingerprint) {
            AnalyticsTracker.track("Digital Card", "Verify", cvvOrSsn, "Enable Fingerprint", "Continue");
            promptFingerprintEnable();
        } else {
            if (enrollFingerprint) AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV" : "SSN", "Continue", "Success");
            else AnalyticsTracker.track("Digital Card", "Verify", cvvOrSsn, "Continue");
            verify(false);
        }
    }

    private void promptFingerprintEnable() {
        final Runnable onSuccess = new Runnable() {
            @Override
            public void run() {
                verify(true);
            }
        };
        // Takes the context from the live view, so the view must still be held.
        FingerprintAuthenticator.create(getView().getContext()).startAuthentication(onSuccess, null, false);
    }

    private void verify(boolean saveCredentials) {
        // Progress is hidden again in both the response and the failure callback of whichever path
        // is chosen.
        pluginContext.getCurrentSection().showProgress();
        if (useCvv) {
            verifyCvvDob(saveCredentials);
        } else {
            verifySsnZip(saveCredentials);
        }
    }

    private void verifySsnZip(final boolean saveCredentials) {
        // The values are read and encrypted before the request, and the final copies let the
        // callback save exactly what was sent.
        final String ssn = getView().getSsnInput().getEditText().getText().toString();
        final String encryptedSsn = pluginContext.getEncryptor().encrypt(ssn);
        final String zip = getView().getZipInput().getEditText().getText().toString();
        final String encryptedZip = pluginContext.getEncryptor().encrypt(zip);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(JsonObject response) {
                pluginContext.getCurrentSection().hideProgress();
                // true is passed as the fallback for a missing "success" field. On failure the
                // server's "errors" text is shown, or a generic message when that text is absent.
                if (JsonUtils.getBoolean(response, "success", true)) {
                    if (saveCredentials) {
                        repository.saveSsnCredentials(encryptedSsn, encryptedZip);
                    }
                    // Saving runs before clearing, so with both flags set the freshly saved
                    // credentials are cleared again.
                    if (enrollFingerprint) {
                        repository.clearSsnCredentials();
                    }
                    DigitalCard card = repository.parseCard(response);
                    listener.showCard(card);
                } else {
                    String errorMessage = JsonUtils.getString(response, "errors", "Verification failed");
                    showError(errorMessage);
                }
            }

            @Override
            public void onResponseFailure(Exception exception) {
                pluginContext.getCurrentSection().hideProgress();
                SypiLogger.logException(exception);
                // The number in parentheses tells the paths apart: "1" for the SSN request, "2"
                // for the CVV request and for the fingerprint activation.
                showError(String.format("%s (%s)", "Verification failed", "1"));
            }
        };
        repository.verifySsn(encryptedSsn, encryptedZip, callback);
    }

    private void verifyCvvDob(final boolean saveCredentials) {
        final String cvv = getView().getCvvInput().getEditText().getText().toString();
        final String encryptedCvv = pluginContext.getEncryptor().encrypt(cvv);
        final String dob = getView().getDobInput().getEditText().getText().toString();
        final String encryptedDob = pluginContext.getEncryptor().encrypt(dob);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(JsonObject response) {
                pluginContext.getCurrentSection().hideProgress();
                if (JsonUtils.getBoolean(response, "success", true)) {
                    if (saveCredentials) {
                        repository.saveCvvCredentials(encryptedCvv, encryptedDob);
                    }
                    if (enrollFingerprint) {
                        repository.clearCvvCredentials();
                    }
                    DigitalCard card = repository.parseCard(response);
                    listener.showCard(card);
                } else {
                    String errorMessage = JsonUtils.getString(response, "errors", "Verification failed");
                    showError(errorMessage);
                }
            }

            @Override
            public void onResponseFailure(Exception exception) {
                pluginContext.getCurrentSection().hideProgress();
                // Unlike the SSN path, this failure is not passed to SypiLogger.
                showError(String.format("%s (%s)", "Verification failed", "2"));
            }
        };
        repository.verifyCvv(encryptedCvv, encryptedDob, callback);
    }

    public void useFingerprint() {
        AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV" : "SSN", "Use Fingerprint");
        startFingerprint();
    }

    private void startFingerprint() {
        FingerprintAuthenticator fingerprint = FingerprintAuthenticator.create(getView().getContext());
        // A null authenticator means fingerprint cannot run here, so the controller is asked to
        // show the verification screen again, with true as the second argument.
        if (fingerprint == null) {
            listener.showVerify(useCvv, true);
            return;
        }
        Runnable onSuccess = new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV" : "SSN", "Fingerprint", "Success");
                if (useCvv)
                    verifyFingerprintCvv();
                else
                    verifyFingerprintSsn();
            }
        };
        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV" : "SSN", "Fingerprint", "Cancel");
            }
        };
        // The subtitle slot carries the configured cancel-button text.
        fingerprint.setSubtitle(pluginContext.getConfig().getString("digital_card_cancel_button_text", "Cancel"));
        fingerprint.setCancelListener(onCancel);
        // Only success continues the flow through the runnable; cancelling just logs the event.
        fingerprint.startAuthentication(onSuccess, null, false);
    }

    private void verifyFingerprintSsn() {
        pluginContext.getCurrentSection().showProgress();
        // No typed input is sent, and the shared verifyCallback handles the result.
        repository.activateBySsn(verifyCallback);
    }

    private void verifyFingerprintCvv() {
        pluginContext.getCurrentSection().showProgress();
        repository.activateByCvv(verifyCallback);
    }

    /**
     * Shared by both fingerprint activations; it matches the typed-input callbacks except that it
     * saves and clears no credentials.
     */
    private final ApiCallback verifyCallback = new ApiCallback() {
        @Override
        public void onResponse(JsonObject response) {
            pluginContext.getCurrentSection().hideProgress();
            if (JsonUtils.getBoolean(response, "success", true)) {
                DigitalCard card = repository.parseCard(response);
                listener.showCard(card);
            } else {
                String errorMessage = JsonUtils.getString(response, "errors", "Verification failed");
                showError(errorMessage);
            }
        }

        @Override
        public void onResponseFailure(Exception exception) {
            pluginContext.getCurrentSection().hideProgress();
            showError(String.format("%s (%s)", "Verification failed", "2"));
        }
    };

    private void showError(String message) {
        ErrorDialogs.showMessage(message);
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
