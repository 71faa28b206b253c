/*
 * Coordinates registration for a SynchronyCore host. When registration is enabled it starts at
 * eligibility; when it is off it shows a dialog that links outside the app. It places the OTP
 * request and OTP code screens into the host's current section under FlowType.REGISTRATION. It
 * also keeps the three step names shown by the step views and an in-progress flag that goToLogin
 * and clearLocks reset. The error helpers go through ErrorDialogs, and most screens shown are also
 * reported to AnalyticsTracker.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.util.ArrayList;
import java.util.List;

public class RegistrationFlow {

    /**
     * Filled once in the constructor with three fixed names. getStepNames returns this list
     * itself, not a copy, so a change made by any caller is seen by every reader.
     */
    private final List<String> stepNames;
    private final SynchronyCore host;
    private boolean inProgress;

    public RegistrationFlow(SynchronyCore host) {
        this.stepNames = new ArrayList<>();
        this.host = host;
        this.inProgress = false;

        stepNames.add("Enter Card Number");
        stepNames.add("Verify");
        stepNames.add("Register");
    }


    /**
     * Resets the flag and clears the session before navigating, so the login section starts
     * without registration state.
     */
    public void goToLogin() {
        clearInProgress();
        host.clearSession();
        host.getCurrentSection().navigateToSection(FlowType.LOGIN);
    }


    private void clearInProgress() {
        synchronized (this) {
            inProgress = false;
        }
    }


    boolean isInProgress() {
        return inProgress;
    }


    void setInProgress(boolean value) {
        inProgress = value;
    }


    public List<String> getStepNames() {
        return stepNames;
    }

    /**
     * Passes inProgress as the international flag of accountTypeLabel: true gives "International
     * Account", false gives "US Account".
     */
    public String getAccountType() {
        return accountTypeLabel(inProgress);
    }

    /**
     * Creates a new OtpRequestController on each call and gives it the delivery methods and phone
     * options before it is shown.
     */
    void showVerification(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[]  phone) {
        AnalyticsTracker.track("User Registration", getAccountType(), "Verification", "OTP", "Step1");

        OtpRequestController otpRequest = new OtpRequestController(host);

        otpRequest.setOptions(deliveryMethods, phone);

        host.getCurrentSection().showFor(FlowType.REGISTRATION, otpRequest);
    }


    /**
     * Same pattern with a fresh OtpVerificationController, which also receives whether resending
     * is disabled.
     */
    void showOtpCode(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliverMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[]  phoneOptions, boolean resendDisabled) {
        AnalyticsTracker.track("User Registration", getAccountType(), "Verification", "OTP", "OTP Code");

        OtpVerificationController verify = new OtpVerificationController(host);

        verify.setOptions(deliverMethods, phoneOptions);
        verify.setResendDisabled(resendDisabled);

        host.getCurrentSection().showFor(FlowType.REGISTRATION, verify);
    }


    /**
     * Hides the section's progress indicator before the dialog; showGenericError below leaves
     * progress as it is.
     */
    void showResponseError(JsonObject error) {
        host.getCurrentSection().hideProgress();
        ErrorDialogs.showJsonError(error);
    }


    void showGenericError() {
        ErrorDialogs.showMessage(
                host.getAppContext().getString(R.string.sypi_error)
        );
    }


    public void startRegistration() {
        // The flag defaults to false, so when the key is missing the user gets the dialog instead
        // of the flow.
        if ( host.getConfig().getBooleanOrDefault("user_registration_enabled", false)) {
            AnalyticsTracker.track("User Registration", "Eligibility", this.getAccountType(), "Enter Card Number");
            AnalyticsTracker.track("Account", "User Registration");
            EligibilityController eligibility = new EligibilityController(host);
            host.getCurrentSection().showFor(FlowType.REGISTRATION, eligibility);
        } else {
            ErrorDialogs.showDialog(new RegisterDialogFactory(host));
        }
    }


    public static String accountTypeLabel(boolean international){
        return international ? "International Account" : "US Account";
    }


    /**
     * Reads the URL and message once, at construction, so every dialog it builds uses those
     * values.
     */
    static class RegisterDialogFactory implements EventBus.DialogBuilder {

        final String sourcesUrl;
        final String loginMessage;

        RegisterDialogFactory(SynchronyCore host) {
            SypiConfig config = host.getConfig();
            this.sourcesUrl = config.getString("sources_url");
            this.loginMessage = config.getString("login_register_button_message");
        }

        @Override
        public Dialog build(final Context context) {
            return new AlertDialog.Builder(context)
                    .setMessage(loginMessage)
                    .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsTracker.track("Account", "Register");
                            // If no app can open the URL, ActivityNotFoundException is ignored and
                            // the tap only closes the dialog. The analytics event is sent before
                            // the launch attempt either way.
                            try {
                                Uri uri = Uri.parse(sourcesUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {}
                        }
                    })
                    .setNegativeButton(R.string.sypi_cancel, null)
                    .create();
        }
    }

    /** The lock icon: drops a registration left in progress. */
    public void clearLocks() {
        // Performs the same reset as goToLogin, but does not clear the session or navigate.
        clearInProgress();
    }
}
