/*
 * Opens the login workflow's pages and dialogs. Most methods build a page or presenter, often from
 * LoginFlow, and show it through ScreenController under FlowType.LOGIN; a few start other flows on
 * the core instead. Dialog buttons do not act directly: they post a DialogAction tag with a string
 * on EventBus, and onEvent, registered in the constructor, opens the URL, dials the number or logs
 * out.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

public class LoginNavigator implements EventBus.Listener {

    /**
     * Tags posted by dialog buttons; for URL_OK and DIAL_OK, onEvent reads the first data element
     * as the URL or phone number.
     */
    enum DialogAction {
        URL_OK,
        URL_CANCEL,
        DIAL_OK
    }

    private SynchronyCore core;
    private LoginFlow loginFlow;

    public LoginNavigator(LoginFlow loginFlow) {
        this.loginFlow = loginFlow;
        core = loginFlow.getCore();
        // Registered at construction so the dialogs' posts reach onEvent.
        EventBus.register(this);
    }

    @Override
    public void onEvent(Object tag, Object[] data) {
        // Null tags and tags of any other type are ignored, so only dialog posts act here.
        if (tag == null || !(tag instanceof DialogAction)) {
            return;
        }
        DialogAction action = (DialogAction) tag;
        switch (action) {
            case URL_OK: {
                String url = (String) data[0];
                PluginUtils.openUrl(url);
                break;
            }
            // The cancel button of a dialog built by showConfirmDialog logs the user out.
            case URL_CANCEL: {
                core.doLogout();
                break;
            }
            case DIAL_OK: {
                String phoneNumber = (String) data[0];
                PluginUtils.dialPhone(phoneNumber);
                break;
            }
        }
    }

    /**
     * Shorthand for showLoginLoadingOrNot(true); SnapshotListener and the loading controller's
     * failed login pass false instead.
     */
    void showLoginLoading() {
        showLoginLoadingOrNot(true);
    }

    void showLoginLoadingOrNot(boolean show) {
        // Login steps are shown through ScreenController under FlowType.LOGIN.
        ScreenController.getInstance().showFor(FlowType.LOGIN, loginFlow.createLoginLoading(show));
    }

    public void showPaymentPage() {
        ScreenController.getInstance().showFor(FlowType.LOGIN, loginFlow.createAccountStep());
    }

    void showDeliveryPage(OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions,
            OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryOptions) {
        OtpPresenter presenter = loginFlow.createPhoneStep();
        // The presenter from createPhoneStep is detached from any earlier view before its options
        // are set and it is shown.
        presenter.detachView();
        presenter.setOptions(methodOptions, deliveryOptions);
        ScreenController.getInstance().showFor(FlowType.LOGIN, presenter);
    }

    void showOtpPage(OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions,
            OtpPhoneAndDeliveryMethods.MethodOrOption[] deliveryOptions,
                            boolean disableResend) {
        OtpController controller = loginFlow.createOtpStep();
        // reset clears both option arrays and sets the resend flag to false, so it must run before
        // the setters; the other order would show the OTP page with no options and the resend link
        // visible.
        controller.reset();
        controller.setDeliveryOptions(methodOptions, deliveryOptions);
        controller.setResendLinkHidden(disableResend);
        ScreenController.getInstance().showFor(FlowType.LOGIN, controller);
    }

    void showTermsLink() {
        SypiConfig config = SypiConfig.getInstance();
        // The heading is read by getStringOrResource from the config key or the bundled string;
        // the page loads the core's terms_and_conditions asset URL.
        String heading = config.getStringOrResource("login_terms_link_text", R.string.sypi_more_terms_conditions);
        AnalyticsTracker.track("Login", "Terms & Conditions");
        ScreenController.getInstance().showFor(FlowType.LOGIN, new WebPageItem(
                heading, core.getAssetUrl("terms_and_conditions")));
    }

    void showPrivacyLink() {
        SypiConfig config = SypiConfig.getInstance();
        String heading = config.getStringOrResource("login_privacy_link_text", R.string.sypi_more_privacy_policy);
        AnalyticsTracker.track("Login", "Privacy Policy");
        ScreenController.getInstance().showFor(FlowType.LOGIN, new WebPageItem(
                heading, core.getAssetUrl("privacy_policy")));
    }

    /**
     * Only resets the core's apply manager; no page is shown here.
     */
    void showSecurityPage() {
        loginFlow.getCore().getApplyManager().reset();
    }

    void showPasswordResetPage() {
        core.getPasswordResetFlow().start();
    }

    public void showPaymentFlow() {
        ScreenController.getInstance().showFor(FlowType.PAYMENT, new MakePaymentPresenter(core));
    }

    public void showHelpPage() {
        ScreenController.getInstance().showFor(FlowType.LOGIN, new TutorialViewFactory());
    }

    void showWalletPage() {
        // Only shows the current section's progress indicator.
        core.getCurrentSection().showProgress();
    }

    public void showCardActivation() {
        CardActivationProvider page = new CardActivationProvider(core);
        // Shown on the core's current section under CARD_ACTIVATION, not through ScreenController.
        core.getCurrentSection().showFor(FlowType.CARD_ACTIVATION, page);
    }

    void showLoginPage(LoginFlow.LoginStepListener listener) {
        LoginViewFactory page = new LoginViewFactory(core, listener);
        ScreenController.getInstance().showFor(FlowType.LOGIN, page);
    }

    static void showOkDialog(String message, String url) {
        // A confirm dialog with OK and Cancel: OK opens the URL, Cancel logs out.
        showConfirmDialog(message, url, R.string.sypi_ok, R.string.sypi_cancel);
    }

    /**
     * The builder gets its Context only when the dialog is built. The negative button posts
     * URL_CANCEL, which onEvent turns into a logout; the positive button posts URL_OK with url,
     * which onEvent opens; each dismisses the dialog after posting.
     */
    static void showConfirmDialog(final String message, final String url,
                                  final int positiveButton, final int negativeButton) {
        ErrorDialogs.showDialog(new EventBus.DialogBuilder() {
            @Override
            public Dialog build(Context context) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message)
                        .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.post(DialogAction.URL_CANCEL, null);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.post(DialogAction.URL_OK, url);
                                dialog.dismiss();
                            }
                        });
                // Create the AlertDialog object and return it
                final AlertDialog dialog = builder.create();
                return dialog;
            }
        });
    }

    void handlePasswordHelp(String message, String type) {
        // Only the type "password_reset" starts the reset flow; any other value, including "",
        // shows a dialog offering the fullsite_url page. A null type would throw here, which is
        // why showLoginError maps null to "".
        if (type.equals("password_reset")) {
            showPasswordResetPage();
        } else {
            String url = core.getConfig().getString("fullsite_url");
            showConfirmDialog(message, url, R.string.sypi_go_to_site, R.string.sypi_cancel);
        }
    }

    void showSourcesDialog(String message) {
        String url = core.getConfig().getString("sources_url");
        showOkDialog(message, url);
    }

    void showCallDialog(String phoneNumber, String message) {
        // The call button of this dialog posts DIAL_OK, so onEvent dials the number.
        ErrorDialogs.showDialog(new PasswordResetDialogFactory(phoneNumber, message));
    }

    public static class PasswordResetDialogFactory implements EventBus.DialogBuilder {
        final String phoneNumber;
        final String message;

        public PasswordResetDialogFactory(String phoneNumber, String message) {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }

        @Override
        public Dialog build(Context context) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setPositiveButton(R.string.sypi_password_reset_call,
                            new DialogInterface.OnClickListener() {
                                // Posts without an explicit dismiss, since AlertDialog buttons
                                // close the dialog on click; Cancel has no listener and only
                                // closes it.
                                public void onClick(DialogInterface dialog, int id) {
                                    EventBus.post(DialogAction.DIAL_OK, phoneNumber);
                                }
                            })
                    .setNegativeButton(R.string.sypi_cancel, null);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    // The pages the login workflow opens by these names; each goes to a page above or a flow's
    // start.

    void showLoginError(String message, String nextStep) {
        handlePasswordHelp(message, nextStep == null ? "" : nextStep);
    }

    void showPartialRegistration(String message) {
        // Partial registration always gets the site dialog, since "" never equals
        // "password_reset".
        handlePasswordHelp(message, "");
    }

    void showPending() {
        ScreenController.getInstance().showProgress();
    }

    void goBack() {
        ScreenController.getInstance().navigateBack();
    }

    public void openRegistration() {
        core.getRegistrationFlow().startRegistration();
    }

    public void openUserIdLookup() {
        core.getLookupUserIdFlow().start();
    }

    public void onPhoneNumberLinkClick() {
        // Dials the customer_service_phone value from the core's config directly, with no dialog.
        PluginUtils.dialPhone(core.getConfig().getString("customer_service_phone"));
    }
}
