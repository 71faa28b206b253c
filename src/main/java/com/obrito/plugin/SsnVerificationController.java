/*
 * Runs the SSN verification step. It builds the shared CvvSsnVerifyView in SSN mode and checks the
 * input against a pattern from config. It then encrypts the value, sends it to the verification
 * endpoint on GpShopperSdk's executor, and routes to profile creation or OTP method selection
 * based on next_step. accountLocked links failure handling and dialog events: it is set when the
 * server reports account_locked, and onEvent then sends the user to login once the error dialog is
 * dismissed. The constructor registers this controller on the EventBus.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class SsnVerificationController implements ViewProvider,
        EventBus.Listener,
        CvvSsnVerifyView.VerifyActionListener {
    private final SynchronyCore registrationContext;
    private WeakReference<CvvSsnVerifyView> viewRef = new WeakReference<>(null);
    private final RegistrationFlow navigator;
    private Pattern validationPattern;
    private String validationErrorMessage;
    /**
     * Set by handleFailure and read by onEvent. It is reset in buildVerificationRequest and after
     * redirecting to login.
     */
    private boolean accountLocked = false;

    @Override
    public View createView(Context context) {
        return buildSsnView(context);
    }


    public SsnVerificationController(SynchronyCore registrationContext) {
        this.registrationContext = registrationContext;
        navigator = registrationContext.getRegistrationFlow();
        EventBus.register(this);
    }

    public CvvSsnVerifyView buildSsnView(final Context context) {
        CvvSsnVerifyView view = new CvvSsnVerifyView(context);

        // Detaches the previous view before storing the new one, so a stale view cannot trigger
        // actions here.
        CvvSsnVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(navigator.getStepNames());
        // The shared view is switched to its SSN variant.
        view.showSsnStep(registrationContext);

        // Config keys are specific to SSN. The pattern falls back to ".+" when no rule is
        // configured.
        validationErrorMessage = registrationContext.getConfig().getString("user_registration_verify_ssn_input_text_validation_error_message");
        validationPattern = Pattern.compile(registrationContext.getConfig().getString("user_registration_verify_ssn_input_text_validation_rules", ".+"));
        return view;
    }


    @Override
    public boolean isComplete() {
        final CvvSsnVerifyView view = viewRef.get();
        if (view == null) {
            return false;
        }

        boolean result = InputValidators.validateField(view.getDataInputlayout(), validationPattern, validationErrorMessage, "");
        view.setContinueButtonEnabled(result);
        return result;
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "SSN", "Cancel");
        navigator.goToLogin();
    }

    @Override
    public void onContinue() {
        final CvvSsnVerifyView view = viewRef.get();
        if (view == null) {
            throw new IllegalStateException();
        }

        ApiRequest request = null;
        // Exceptions from encryption are logged and leave request null, which leads to the generic
        // error.
        try {
            request = buildVerificationRequest(view);
        } catch (Exception e) {
            SypiLogger.logException(e);
        }

        if (request == null) {
            navigator.showGenericError();
            return;
        }

        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "SSN", "Continue");

        // Progress is shown before sending and is hidden by handleNextStep, or by onEvent after an
        // error dialog is dismissed.
        PluginUtils.hideKeyboard(view);
        registrationContext.getCurrentSection().showProgress();
        sendVerification(request);
    }

    private ApiRequest buildVerificationRequest(CvvSsnVerifyView view) throws BadPaddingException, IllegalBlockSizeException {
        // Encryption runs before the flag reset, so an encryption exception leaves accountLocked
        // as it was.
        final String encryptedSsn = registrationContext.getDeviceIdStore().encrypt(view.getDataInput());
        accountLocked = false;

        // Uses the same endpoint and validation_code param as the CVV step, carrying the encrypted
        // SSN.
        final ApiRequest request = new ApiRequest("user_registration_verification");
        request.addParam("validation_code", encryptedSsn);
        return request;
    }


    private void sendVerification(final ApiRequest request) {
        // The body runs on GpShopperSdk's executor. A transport error leaves response null and
        // shows the generic error.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject response = null;
                try {
                    response = request.fetchResponse();
                } catch (ApiTransportException e) {
                    SypiLogger.logException(e);
                }

                if (response == null) {
                    navigator.showGenericError();
                    return;
                }

                // A missing success field defaults to false, which sends the response to
                // handleFailure.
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
        // Lower-cases and then compares ignoring case. Only account_locked sets the flag, and the
        // server's error is shown for every failure.
        String status = JsonUtils.getString(response, "error_status").toLowerCase();
        if (status.equalsIgnoreCase("account_locked")) {
            accountLocked = true;
        }

        navigator.showResponseError(response);
    }

    private void handleNextStep(JsonObject response) {
        // Example: "otp_request" maps to step 2, which parses the method and phone arrays and
        // opens OTP selection. "user_registration_create" maps to step 1, which opens profile
        // creation. Any other value falls to the default branch.
        String next = JsonUtils.getString(response, "next_step").toLowerCase();
        int step = -1;

        switch (next) {
            case "user_registration_create":
                step = 1;
                break;

            case "otp_request":
                step = 2;
                break;
        }

        switch (step) {
            case 1:
                AnalyticsTracker.track("User Registration", "Create Profile");
                registrationContext.getCurrentSection().showFor(
                        FlowType.REGISTRATION,
                        new CreateProfileStep(registrationContext));
                break;

            case 2:
                Gson gson = new Gson();
                // Gson yields null for an absent or JSON-null field. Either null array shows the
                // generic error and returns early.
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

            default:
                registrationContext.getCurrentSection().hideProgress();
                ErrorDialogs.showJsonError(response);
                return;
        }

        // Progress is hidden after either handled step has requested its next screen.
        registrationContext.getCurrentSection().hideProgress();
    }


    @Override
    public void onEvent(Object object, Object[] data) {
        // Every user dismissal hides progress. Only after account_locked does the user go to
        // login, and the flag is then cleared.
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

    @Override
    public boolean isModal() {
        return false;
    }


}
