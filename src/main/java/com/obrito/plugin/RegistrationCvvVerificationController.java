/*
 * Runs the card-security-code verification step. It builds the shared CvvSsnVerifyView in CVV mode
 * and validates the input against a pattern from config. It then encrypts the value, sends it to
 * the verification endpoint on GpShopperSdk's executor, and routes to profile creation or OTP
 * method selection according to next_step. accountLocked is set on an account_locked failure and
 * cleared for each new request; onEvent reads it when a dialog is dismissed and sends the user to
 * login. The constructor registers this controller on the EventBus.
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

public class RegistrationCvvVerificationController implements ViewProvider,
        EventBus.Listener,
        CvvSsnVerifyView.VerifyActionListener {
    private SynchronyCore registrationContext;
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
        return buildCvvView(context);
    }

    public RegistrationCvvVerificationController(SynchronyCore registrationContext) {
        this.registrationContext = registrationContext;
        navigator = registrationContext.getRegistrationFlow();
        EventBus.register(this);
    }

    public CvvSsnVerifyView buildCvvView(final Context context) {
        CvvSsnVerifyView view = new CvvSsnVerifyView(context);

        // Detaches the old view's listener so only the newest view reports actions to this
        // controller.
        CvvSsnVerifyView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(navigator.getStepNames());
        // The shared view is switched to its CVV variant; the SSN controller uses the same view
        // class with showSsnStep.
        view.showCvvStep(registrationContext);

        // Message and pattern are read from config on every build. The pattern falls back to ".+"
        // when no rule is configured.
        validationErrorMessage = registrationContext.getConfig().getString("user_registration_verify_cvv_input_text_validation_error_message");
        validationPattern = Pattern.compile(registrationContext.getConfig().getString("user_registration_verify_cvv_input_text_validation_rules", ".+"));
        return view;
    }


    @Override
    public boolean isComplete() {
        final CvvSsnVerifyView view = viewRef.get();
        if (view == null) {
            throw new IllegalStateException();
        }

        boolean result = InputValidators.validateField(view.getDataInputlayout(), validationPattern, validationErrorMessage, "");
        view.setContinueButtonEnabled(result);
        return result;
    }

    @Override
    public void onCancel() {
        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "CVV", "Cancel");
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

        AnalyticsTracker.track("User Registration", navigator.getAccountType(), "Verification", "CVV", "Continue");

        // Progress is shown before sending and is hidden by handleNextStep, or by onEvent after an
        // error dialog is dismissed.
        PluginUtils.hideKeyboard(view);
        registrationContext.getCurrentSection().showProgress();

        sendVerification(request);
    }



    private ApiRequest buildVerificationRequest(CvvSsnVerifyView view) throws BadPaddingException, IllegalBlockSizeException {
        // Encryption runs before the flag reset, so an encryption exception leaves accountLocked
        // unchanged.
        String encryptedCvv = registrationContext.getDeviceIdStore().encrypt(view.getDataInput());
        accountLocked = false;

        // The CVV goes to the same endpoint and param name as the SSN step; only the value
        // differs.
        final ApiRequest request = new ApiRequest("user_registration_verification");
        request.addParam("validation_code", encryptedCvv);
        return request;
    }


    private void sendVerification(final ApiRequest request) {
        // The body runs on GpShopperSdk's executor. A transport error is logged, and the resulting
        // null response shows the generic error.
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
        // Lower-cases and then compares ignoring case. Only account_locked sets the flag; every
        // failure shows the server's error.
        String status = JsonUtils.getString(response, "error_status").toLowerCase();
        if (status.equalsIgnoreCase("account_locked")) {
            accountLocked = true;
        }

        navigator.showResponseError(response);
    }


    private void handleNextStep(JsonObject response) {
        // Example: "User_Registration_Create" lowercases to step 1, which opens profile creation;
        // "otp_request" gives step 2. Anything else stays -1 and shows the JSON error.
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
        // login, with the flag cleared so this happens once.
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
