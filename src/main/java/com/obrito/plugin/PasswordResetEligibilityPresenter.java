/*
 * Handles the first step of the password reset: the user enters a user id plus a zip code (US) or
 * a date of birth (international), and the server decides how the user must verify. The presenter
 * builds the view and switches region on the shared PasswordResetFlow. On Continue it encrypts the
 * inputs, stores the encrypted user id on the flow for later steps and sends the eligibility
 * request through GpShopperSdk.execute. The response leads to OTP, SSN, CVV, a transferred-account
 * notice, a direct password update, the inaccessible-account screen or an error dialog. A
 * max-attempts error sets a flag that onEvent uses to exit to login once the dialog is dismissed.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class PasswordResetEligibilityPresenter implements ViewProvider, EventBus.Listener {
    private WeakReference<PasswordResetEligibilityView> viewRef = new WeakReference<>(null);
    private final PasswordResetFlow flow;
    private SynchronyCore config;
    /**
     * Cleared on each Continue and after the exit it triggers, so it only refers to the latest
     * response.
     */
    private boolean maxAttemptsReached = false;

    @Override
    public View createView(Context context) {
        return createEligibilityView(context);
    }

    public PasswordResetEligibilityPresenter(PasswordResetFlow flow) {
        this.flow = flow;
        this.config = SynchronyCore.getInstance();
        EventBus.register(this);
    }

    /**
     * This presenter becomes the new view's listener, and the previous view is detached so it can
     * no longer call back.
     */
    public PasswordResetEligibilityView createEligibilityView(Context context) {
        final PasswordResetEligibilityView view = new PasswordResetEligibilityView(context);
        final PasswordResetEligibilityView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(flow.getBreadcrumbs());
        view.configure(config.getConfig());
        return view;
    }

    /**
     * The notice and analytics are chosen from the current region before it is flipped. For
     * example, US (false) shows the international notice and then sets the flag to true; flipping
     * first would show the wrong notice.
     */
    public void toggleAccountRegion() {
        final PasswordResetFlow mainFlow = flow;
        if (mainFlow.isInternationalAccount()) {
            // *** CHANGING TO US *** //
            AnalyticsTracker.track("Reset Password", "International Account", "Enter User ID", "US Account Reset");
            showUsAccountNotice();
        } else {
            // *** CHANGING TO INTL *** //
            AnalyticsTracker.track("Reset Password", "US Account", "Enter User ID", "International Account Reset");
            showInternationalAccountNotice();
        }
        mainFlow.setInternationalAccount(!mainFlow.isInternationalAccount());
    }

    private void showInternationalAccountNotice() {
        final PasswordResetEligibilityView view = viewRef.get();
        if (view != null) {
            view.showForeignAddress();
            AnalyticsTracker.track("Reset Password", "Eligibility", "International account", "Enter User ID");
        }
    }

    private void showUsAccountNotice() {
        final PasswordResetEligibilityView view = viewRef.get();
        if (view != null) {
            view.showUsAddress();
            AnalyticsTracker.track("Reset Password", "Eligibility", "US Account", "Enter User ID");
        }
    }

    public void onCancel() {
        AnalyticsTracker.track("Reset Password", "Eligibility", flow.getRegionLabel(), "Enter User ID", "Cancel");
        flow.exitToLogin();
    }

    /**
     * Analytics is recorded even if the view is gone, but nothing is sent in that case.
     */
    public void onContinue() {
        AnalyticsTracker.track("Reset Password", "Eligibility", flow.getRegionLabel(), "Enter User ID", "Continue");
        final PasswordResetEligibilityView view = viewRef.get();
        if (view == null) {
            return;
        }
        PluginUtils.hideKeyboard(view);
        ScreenController.getInstance().showProgress();

        try {
            // user ID for whole flow
            String userId = config.encrypt(view.getUserId());
            flow.setUserId(userId);

            // Only one of zip or dob gets a value; the other is still sent as an empty string. For
            // example, an international account sends zip "" and an encrypted dob.
            String zip = "";
            String dob = "";

            if (flow.isInternationalAccount()) {
                dob = config.encrypt(view.getFormattedDob());
            } else {
                zip = config.encrypt(view.getZipcode());
            }

            final ApiRequest request = buildEligibilityRequest(userId, zip, dob);
            maxAttemptsReached = false;

            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleEligibilityResponse(request);
                }
            });

        } catch (Exception e) {
            SypiLogger.logException(e);
        }
    }

    /**
     * Sent without auth, with the session's profile id attached.
     */
    private ApiRequest buildEligibilityRequest(String userId, String zip, String dob) {
        ApiRequest request = new ApiRequest("password_reset_eligibility");
        request.addParam("user_id", userId);
        request.addParam("zip_code", zip);
        request.addParam("dob", dob);
        request.setAuthEnabled(false);
        request.addProfileIdFromSession();
        return request;
    }

    /**
     * A transport failure is logged and handled like a null response, giving the generic error; a
     * missing or false "success" goes to the error-status handling.
     */
    private void handleEligibilityResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (ApiTransportException e) {
            // json is null
            SypiLogger.logException(e);
        }
        if (json == null) {
            flow.showGenericError();
            return;
        }

        final boolean isSuccess = JsonUtils.getBoolean(json, "success", false);
        if (!isSuccess) {
            handleErrorStatus(json);
            return;
        }
        handleNextStep(json);
    }

    private void handleNextStep(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        // Lowercased before matching. An unknown step only hides progress and leaves the user on
        // this screen.
        String nextStep = JsonUtils.getString(json, "next_step").toLowerCase();
        switch (nextStep) {
            case "pw_reset_otp_request":
                handleOtpOptions(json);
                break;
            case "account_transferred_successfully":
                handleTransferredAccount(json);
                break;
            case "ssn_verification":
                flow.showSsnStep();
                break;
            case "cvv_verification":
                flow.showCvvStep();
                break;
            case "password_reset_update":
                flow.showSetNewPassword();
                break;
            default:
        }
    }

    private void handleErrorStatus(JsonObject json) {
        ScreenController.getInstance().hideProgress();
        // Matched exactly as received, unlike next_step, which is lowercased first.
        String status = JsonUtils.getString(json, "error_status");
        switch (status) {
            case "password_reset_eligibility_max_attempts_reached":
                // max attempts/lockout error
                flow.showErrorDialog(json);
                maxAttemptsReached = true;
                break;
            // Falls through, so both lock statuses lead to the inaccessible-account screen.
            case "password_reset_locked":
                // inaccessible account screen
            case "password_reset_eligibility_account_locked":
                flow.showInaccessibleAccount();
                break;
            default:
                // display generic error
                flow.showErrorDialog(json);
        }
    }

    /**
     * Gson returns null for a missing key, so if either array is absent the user gets the generic
     * error instead of the OTP step.
     */
    private void handleOtpOptions(JsonObject json) {
        final Gson gson = new Gson();
        OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods = gson.fromJson(json.get("delivery_methods"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
        OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions = gson.fromJson(json.get("phone_options"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
        if (deliveryMethods != null && phoneOptions != null) {
            flow.showOtpRequest(phoneOptions, deliveryMethods);
        } else {
            flow.showGenericError();
        }
    }

    private void handleTransferredAccount(JsonObject json) {
        // Both values are read from the response as plain strings and passed to the
        // transferred-account step.
        String previousAccountNumber = JsonUtils.getString(json, "prev_last_4_acct_no");
        String currentAccountNumber = JsonUtils.getString(json, "last_4_acct_no");
        flow.showTransferredAccount(previousAccountNumber, currentAccountNumber);
    }

    public boolean isInternationalAccount() {
        return flow.isInternationalAccount();
    }

    @Override
    public void onEvent(Object event, Object[] data) {
        if (event != null && event instanceof EventBus.DialogEvent) {
            EventBus.DialogEvent evt = (EventBus.DialogEvent) event;
            if (evt == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                config.getCurrentSection().hideProgress();
                if (maxAttemptsReached) {
                    flow.exitToLogin();
                    maxAttemptsReached = false;
                }
            }
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
