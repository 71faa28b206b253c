/*
 * Runs the card-eligibility step of registration. It builds the entry view, encrypts the card
 * number plus either a date of birth or a zip code, sends them to the eligibility endpoint on
 * GpShopperSdk's executor, and routes to the next screen named by the server's next_step. The
 * navigator's isInProgress flag decides which second field the view shows and which one the
 * request carries, and toggleAccountRegion flips it. accountLocked is set when a failure reports
 * account_locked and is read by onEvent, so dismissing the error dialog returns the user to login.
 * The constructor registers this controller on the EventBus.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EligibilityController implements ViewProvider, EventBus.Listener {
    private final SynchronyCore registrationContext;
    /**
     * A weak reference does not keep a discarded view alive. It starts empty, so get() returns
     * null until the first build, and the methods that need a view throw IllegalStateException in
     * that case.
     */
    private WeakReference<RegistrationEligibilityView> viewRef = new WeakReference<>(null);
    private final RegistrationFlow navigator;
    /**
     * Set by handleFailure when the server reports account_locked. It is cleared at the start of
     * each request build and again after onEvent sends the user to login.
     */
    private boolean accountLocked = false;

    @Override
    public View createView(final Context context) {
        return buildEligibilityView(context);
    }


    public EligibilityController(SynchronyCore registrationContext) {
        this.registrationContext = registrationContext;
        navigator = registrationContext.getRegistrationFlow();
        EventBus.register(this);
    }

    public RegistrationEligibilityView buildEligibilityView(Context context) {
        RegistrationEligibilityView view = new RegistrationEligibilityView(context);

        // Detaches the previous view before replacing the reference, so a stale view can no longer
        // call back into this controller after a rebuild.
        RegistrationEligibilityView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.applyTexts(registrationContext.getConfig());
        view.setStepNames(navigator.getStepNames());

        // Shows the DOB or zip input to match the current flag, and fires the matching analytics
        // event.
        applyRegionFields(view);

        return view;
    }

    /**
     * Flips between the two input modes, for example from DOB entry (flag true) to zip entry (flag
     * false).
     */
    public void toggleAccountRegion() {
        final RegistrationEligibilityView view = viewRef.get();
        if (view == null) {
            throw new IllegalStateException();
        }

        boolean inProgress = navigator.isInProgress();

        // Tracking runs before the flip, so the labels describe the change away from the current
        // state. For example, with the flag true it records "US Account Reset", then sets the flag
        // false and shows the zip input.
        if (inProgress) {
            AnalyticsTracker.track("User Registration", "International Account", "Enter Card Number", "US Account Reset");
        } else {
            AnalyticsTracker.track("User Registration", "US Account", "Enter Card Number", "International Account Reset");
        }

        navigator.setInProgress(!inProgress);
        // Re-applies the fields on the same view instance, so the view swaps its input in place
        // rather than being rebuilt.
        applyRegionFields(view);
    }

    public void onCancel() {
        AnalyticsTracker.track("User Registration", "Eligibility", navigator.getAccountType(), "Cancel");
        navigator.goToLogin();
    }

    public void onContinue() {
        final RegistrationEligibilityView view = viewRef.get();
        if (view == null) {
            throw new IllegalStateException();
        }

        // Any exception from encryption or request building is logged and leaves request null,
        // which is then reported as a generic error.
        ApiRequest request = null;
        try {
            request = buildEligibilityRequest(view);
        } catch (Exception e) {
            SypiLogger.logException(e);
        }

        if (request == null) {
            navigator.showGenericError();
            return;
        }

        AnalyticsTracker.track("User Registration", "Eligibility", navigator.getAccountType(), "Continue");

        // The keyboard is hidden and progress is shown before the asynchronous send. Progress is
        // hidden later by handleNextStep or, on failure, by onEvent when the dialog is dismissed.
        PluginUtils.hideKeyboard(view);
        registrationContext.getCurrentSection().showProgress();
        sendEligibility(request);
    }

    private ApiRequest buildEligibilityRequest(RegistrationEligibilityView view) throws BadPaddingException, IllegalBlockSizeException {
        // Cleared before encrypting, so a lock from a previous attempt cannot redirect the user
        // after this new attempt.
        accountLocked = false;
        final DeviceIdStore store = registrationContext.getDeviceIdStore();

        String encryptedCardNumber = store.encrypt(view.getCardNumber());

        // Exactly one of DOB and zip is encrypted, and the other stays the empty string, so all
        // three params are always sent. For example, with the flag false, zip_code carries the
        // encrypted zip and dob is "".
        String encryptedDob = "";
        String encryptedZip = "";

        boolean inProgress = navigator.isInProgress();

        if (inProgress) {
            encryptedDob = store.encrypt(view.getFormattedDob());
        } else {
            encryptedZip = store.encrypt(view.getZipcode());
        }

        final ApiRequest request = new ApiRequest("user_registration_eligibility");
        request.addParam("account_number", encryptedCardNumber);
        request.addParam("zip_code", encryptedZip);
        request.addParam("dob", encryptedDob);
        // The request is sent without auth, and buildRequestArray is called only after every param
        // has been added.
        request.setAuthEnabled(false);
        request.buildRequestArray();
        return request;
    }

    private void sendEligibility(final ApiRequest request) {
        // The body runs on GpShopperSdk's executor, not on the caller's thread, so every handler
        // below runs there too.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject response = null;
                try {
                    // A transport failure is logged and leaves response null, which takes the
                    // generic-error path.
                    response = request.fetchResponse();
                } catch (ApiTransportException e) {
                    SypiLogger.logException(e);
                }

                if (response == null) {
                    navigator.showGenericError();
                    return;
                }

                // A missing success field defaults to false, so the response is treated as a
                // failure.
                boolean success = JsonUtils.getBoolean(response, "success", false);
                if (!success) {
                    handleFailure(response);
                    return;
                }

                handleNextStep(response);
            }
        });
    }


    private void handleFailure(JsonObject response) {
        // The status is lower-cased and then compared ignoring case. A match sets the flag that
        // onEvent later reads. Progress is not hidden here; onEvent hides it when the error dialog
        // is dismissed.
        String status = JsonUtils.getString(response, "error_status").toLowerCase();
        if (status.equalsIgnoreCase("account_locked")) {
            accountLocked = true;
        }

        navigator.showResponseError(response);
    }

    private void handleNextStep(JsonObject response) {
        // Maps next_step to a local step number, then dispatches on that number. For example,
        // "OTP_REQUEST" lowercases to "otp_request", which gives step 4 and opens OTP method
        // selection. An unmatched value leaves -1 and falls to the default branch.
        String next = JsonUtils.getString(response, "next_step").toLowerCase();
        int step = -1;

        switch (next) {
            case "ssn_verification":
                step = 1;
                break;

            case "otp_request":
                step = 4;
                break;

            case "cvv_verification":
                step = 2;
                break;

            case "user_registration_create":
                step = 3;
                break;
        }

        switch (step) {
            case 3:
                AnalyticsTracker.track("User Registration", "Create Profile");
                registrationContext.getCurrentSection().showFor(
                        FlowType.REGISTRATION,
                        new CreateProfileStep(registrationContext));
                break;

            case 1:
                AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "SSN");
                registrationContext.getCurrentSection().showFor(
                        FlowType.REGISTRATION,
                        new SsnVerificationController(registrationContext));
                break;

            case 2:
                AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "CVV");
                registrationContext.getCurrentSection().showFor(
                        FlowType.REGISTRATION,
                        new RegistrationCvvVerificationController(registrationContext));
                break;

            case 4:
                Gson gson = new Gson();
                // Gson returns null for an absent or JSON-null field. If either array is null, the
                // method shows the generic error and returns early.
                OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods = gson.fromJson(response.get("delivery_methods"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
                OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions = gson.fromJson(response.get("phone_options"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);

                if (deliveryMethods == null || phoneOptions == null) {
                    navigator.showGenericError();
                    return;
                }

                navigator.showVerification(
                        phoneOptions,
                        deliveryMethods);
                break;

            // An unknown next_step hides progress and shows the whole response as an error dialog.
            default:
                registrationContext.getCurrentSection().hideProgress();
                ErrorDialogs.showJsonError(response);
                return;
        }

        // Shared by the four handled steps: progress is hidden only after the next screen has been
        // requested.
        registrationContext.getCurrentSection().hideProgress();
    }


    private void applyRegionFields(RegistrationEligibilityView view) {
        boolean inProgress = navigator.isInProgress();

        if (inProgress) {
            view.showDobInput(registrationContext.getConfig());
        } else {
            view.showZipInput(registrationContext.getConfig());
        }

        AnalyticsTracker.track("User Registration", RegistrationFlow.accountTypeLabel(inProgress), "Enter Card Number");
    }


    /**
     * On any user dismissal of a dialog, progress is hidden. Only after an account_locked failure
     * does the user go to login, and clearing the flag stops later dismissals from repeating that.
     */
    @Override
    public void onEvent(Object object, Object[] data) {
        if (object != null && object instanceof EventBus.DialogEvent) {
            if ((EventBus.DialogEvent)object == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                registrationContext.getCurrentSection().hideProgress();
                if (accountLocked) {
                    navigator.goToLogin();
                    accountLocked = false;
                }
            }
        }
    }

    /**
     * Reports the same navigator flag that selects the DOB input.
     */
    public boolean isInternationalAccount() {
        return navigator.isInProgress();
    }

    @Override
    public boolean isModal() {
        return false;
    }

}
