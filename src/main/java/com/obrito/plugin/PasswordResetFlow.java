/*
 * Coordinates the password reset. It holds the state every step shares (region, encrypted user id,
 * breadcrumb labels), creates each step's presenter, hands it to ScreenController under
 * FlowType.PWD_RESET and shows error dialogs. start clears the session and either begins at
 * eligibility or shows a disabled notice. Steps call the show methods to move forward and
 * exitToLogin to leave, which clears state and session before navigating to login. The flow also
 * listens on the EventBus, so pressing OK on an ErrorDialogFactory dialog, which posts
 * PASSWORD_RESET_SUCCESS, sends the user to login.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.util.ArrayList;
import java.util.List;

public class PasswordResetFlow implements EventBus.Listener {
    public enum FlowEvent {
        PASSWORD_RESET_SUCCESS
    }

    /**
     * Pressing OK posts PASSWORD_RESET_SUCCESS, which this flow's onEvent turns into exitToLogin,
     * so acknowledging this dialog also leaves the flow.
     */
    static class ErrorDialogFactory implements EventBus.DialogBuilder {
        private String message;

        public ErrorDialogFactory(String errors) {
            message = errors;
        }

        @Override
        public Dialog build(Context context) {
            return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.post(FlowEvent.PASSWORD_RESET_SUCCESS, null);
                }
            }).create();
        }
    }

    /**
     * Reads the URL and message once, when constructed. OK opens the URL with ACTION_VIEW and
     * silently ignores a missing handler; Cancel only closes the dialog.
     */
    static class DisabledDialogFactory implements EventBus.DialogBuilder {
        final String sourcesUrl;
        final String disabledMessage;

        DisabledDialogFactory(SynchronyCore config) {
            final SypiConfig cfg = config.getConfig();
            sourcesUrl = cfg.getString("sources_url");
            disabledMessage = cfg.getString("login_password_reset_disabled_message");
        }

        @Override
        public Dialog build(final Context context) {
            return new AlertDialog.Builder(context)
                    .setMessage(disabledMessage)
                    .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnalyticsTracker.track("Account", "Reset Password");
                            try {
                                final Uri uri = Uri.parse(sourcesUrl);
                                final Intent settingsIntent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(settingsIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // drop silently
                            }
                        }
                    })
                    .setNegativeButton(R.string.sypi_cancel, null)
                    .create();
        }
    }

    private final SynchronyCore app;

    /**
     * Every step's view gets this same list instance, so a change made through getBreadcrumbs
     * appears in all of them.
     */
    private final List<String> breadcrumbs = new ArrayList<>();
    private boolean internationalAccount = false;
    /**
     * Empty until the eligibility step stores the encrypted user id; clearState resets it to
     * empty.
     */
    private String userId = "";

    public PasswordResetFlow(SynchronyCore app) {
        this.app = app;
        breadcrumbs.add("Enter User ID");
        breadcrumbs.add("Verification");
        breadcrumbs.add("Reset Password");
        EventBus.register(this);
    }

    public List<String> getBreadcrumbs() {
        return breadcrumbs;
    }

    /**
     * Takes the same monitor as resetState; Java locks are reentrant, so the nested synchronized
     * block does not deadlock.
     */
    public void clearState() {
        synchronized (this) {
            resetState();
        }
    }

    public void resetState() {
        synchronized (this) {
            internationalAccount = false;
            userId = "";
        }
    }

    boolean isInternationalAccount() {
        return internationalAccount;
    }

    void setInternationalAccount(boolean internationalAccount) {
        this.internationalAccount = internationalAccount;
    }

    /**
     * Feeds the analytics labels used by most steps.
     */
    String getRegionLabel() {
        return internationalAccount ?
                "International Account" :
                "US Account";
    }

    String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    private void showStep(ViewProvider step) {
        ScreenController.getInstance().showFor(FlowType.PWD_RESET, step);
    }

    void showGenericError() {
        ErrorDialogs.showMessage(app.getAppContext().getString(R.string.sypi_error));
    }

    /**
     * The enabled check uses SypiConfig.isPasswordResetEnabled, not this class's method that reads
     * "password_reset_enabled". When disabled, the user is sent to the sources_url page instead of
     * seeing a dialog.
     */
    public void startEligibility() {
        AnalyticsTracker.track("Reset Password", "Eligibility", getRegionLabel(), "Enter User ID");
        SypiConfig config = app.getConfig();
        final boolean isEnabled = config.isPasswordResetEnabled();
        if (isEnabled) {
            // screen to take in user id, zip code
            showStep(new PasswordResetEligibilityPresenter(this));
        } else {
            PluginUtils.openUrl(config.getString("sources_url"));
        }
    }

    public void showCvvStep() {
        AnalyticsTracker.track("Reset Password", getRegionLabel(), "Verification", "CVV");
        showStep(new CvvVerificationController(this));
    }

    public void showSsnStep() {
        AnalyticsTracker.track("Reset Password", getRegionLabel(), "Verification", "SSN");
        showStep(new PasswordResetSsnController(this));
    }

    public void showTransferredAccount(String prevAcctNo, String currAcctNo) {
        AnalyticsTracker.track("Reset Password", "Account Transferred Successfully");
        final AccountTransferFlow accountTransferStep = new AccountTransferFlow(this);
        accountTransferStep.setTitles(prevAcctNo, currAcctNo);
        showStep(accountTransferStep);
    }

    public void showInaccessibleAccount() {
        AnalyticsTracker.track("Reset Password", "Inaccessible Account");
        showStep(new PasswordResetInaccessibleAccountPresenter(this));
    }

    // First OTP Step
    public void showOtpRequest(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions) {
        // Parameters are ordered delivery methods first, then phone options; the presenter stores
        // them for the verification step.
        AnalyticsTracker.track("Reset Password", getRegionLabel(), "Verification", "OTP", "Step1");
        final OtpRequestPresenter step = new OtpRequestPresenter(app, this);
        step.setOptions(deliveryMethods, phoneOptions);
        showStep(step);
    }

    // Second OTP Step
    public void showOtpVerification(OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryMethods, OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions, boolean maxAttemptsReached) {
        AnalyticsTracker.track("Reset Password", getRegionLabel(), "Verification", "OTP", "OTP Code");
        // A new presenter is created on each call, and its constructor registers it on the
        // EventBus. maxAttemptsReached becomes its resend-disabled flag.
        final OtpVerificationPresenter step = new OtpVerificationPresenter(this);
        step.setOptions(deliveryMethods, phoneOptions);
        step.setResendDisabled(maxAttemptsReached);
        showStep(step);
    }

    public void showSetNewPassword() {
        AnalyticsTracker.track("Reset Password", getRegionLabel(), "Set New Password");
        showStep(new PasswordResetController(this));
    }

    public void showErrorMessage(JsonObject json) {
        // Uses "user_message" with an empty default, unlike showErrorDialog, which reads "errors".
        final String errors = JsonUtils.getString(json, "user_message", "");
        ErrorDialogs.showDialog(new ErrorDialogFactory(errors));
    }

    /**
     * Clears the same state as exitToLogin but does not navigate anywhere.
     */
    public void exitFlow() {
        clearState();
        app.clearSession();
    }

    public void exitToLogin() {
        clearState();
        app.clearSession();
        app.getCurrentSection().navigateToSection(FlowType.LOGIN);
    }

    public void showErrorDialog(JsonObject json) {
        final String defaultMessage = SynchronyCore.getInstance().getAppContext().getString(R.string.sypi_error);
        // Falls back to the generic error string when "errors" is missing. A non-empty "phone"
        // selects an ErrorDialog built from the whole response; otherwise a plain message is
        // shown. For example, {"errors":"X"} results in showMessage("X").
        final String errors = JsonUtils.getString(json, "errors", defaultMessage);
        final String phone = JsonUtils.getString(json, "phone", "");
        AnalyticsTracker.track("Reset Password", "Error", errors);
        final ErrorDialog dlg = TextUtils.isEmpty(phone) ? null : new ErrorDialog(json);
        if (dlg == null) {
            ErrorDialogs.showMessage(errors);
        } else {
            ErrorDialogs.showDialog(dlg);
        }
    }

    boolean isPasswordResetEnabled() {
        return app.getConfig().getBoolean("password_reset_enabled");
    }

    public void start() {
        // The session is cleared in both branches. The region and user id are reset inline before
        // eligibility starts.
        app.clearSession();
        if (isPasswordResetEnabled()) {
            AnalyticsTracker.track("Account", "Reset Password");
            internationalAccount = false;
            userId = "";
            startEligibility();
        } else {
            ErrorDialogs.showDialog(new DisabledDialogFactory(app));
        }
    }

    @Override
    public void onEvent(Object event, Object[] data) {
        if (event != null && event instanceof FlowEvent) {
            FlowEvent eventCode = (FlowEvent) event;
            switch (eventCode) {
                case PASSWORD_RESET_SUCCESS:
                    exitToLogin();
                    break;
            }
        }
    }
}
