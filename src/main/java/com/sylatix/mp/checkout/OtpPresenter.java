/*
 * Requests a one-time passcode for the wallet shown in the view, reacts to the outcome, and
 * decides whether PIN creation comes next. sendOtp reads the view model into the otp field, posts
 * an OtpRequest through the task runner and updates the view from the callback.
 * OtpPresenterCallback later reads otp.secureToken, so sendOtp must have run first.
 * requestCompleted turns true after any outcome, which marks every later send as a resend.
 */
package com.sylatix.mp.checkout;

import java.util.Objects;

final class OtpPresenter {
    final CheckoutNavigationView<Otp> view;
    Otp otp;
    /**
     * False until the first sendOtp outcome arrives; after that it stays true for the presenter's
     * lifetime.
     */
    boolean requestCompleted;
    final LoadPaymentCardsTask loadPaymentCardsTask;
    CheckoutSession checkoutState;
    final TaskRunner executor;
    private final RequestTask service;
    private CheckoutPreferences session;

    OtpPresenter(
            CheckoutNavigationView<Otp> view,
            RequestTask service,
            TaskRunner executor,
            CheckoutPreferences sessionManager,
            CheckoutSession checkoutState,
            LoadPaymentCardsTask loadPaymentCardsTask) {
        this.view = view;
        this.service = service;
        this.executor = executor;
        this.loadPaymentCardsTask = loadPaymentCardsTask;
        this.session = sessionManager;
        this.checkoutState = checkoutState;
    }

    /**
     * Clears the stored session data through checkoutState, then returns to sign-in with the
     * checkout id.
     */
    final void saveAndNavigateToSignIn(String otp) {
        checkoutState.clearSession(checkoutState.getPreferences().getMexWallet(), checkoutState.getState(), checkoutState.getPreferences(), checkoutState.getWalletStorage());
        view.navigateToSignIn(checkoutState.getState().checkoutId);
    }

    final void sendOtp(final boolean shouldSwitchTextViews) {
        otp = view.getViewModel();
        // The progress indicator stays visible until one of the three callbacks hides it.
        view.showProgress();
        OtpRequest.OtpRequestBuilder requestBuilder = new OtpRequest.OtpRequestBuilder();
        requestBuilder.merchantAppInstanceId = checkoutState.getState().checkoutId;
        requestBuilder.walletId = otp.walletId;
        requestBuilder.secureToken = otp.secureToken;
        requestBuilder.preferredLanguage = otp.preferredLanguage;
        // Only the exact value "phone" selects SMS; any other channel, including null, falls back
        // to EMAIL.
        requestBuilder.channel = Objects.equals(otp.deliveryChannel, "phone") ? "SMS" : "EMAIL";
        // The first call sends false; once any reply or failure has arrived, later calls ask the
        // server to resend.
        requestBuilder.resendOtp = requestCompleted;
        executor.execute(service,
                new RequestTask.RequestArgs(new OtpRequest(requestBuilder, (byte) 0),
                        otp.sendOtpUrl),
                new UseCase.Callback<RequestTask.SuccessResult>() {
                    @Override
                    public void onFail(MasterpassError error) {
                        // A network failure also calls switchOTPReceiver, just as the
                        // error-response path does.
                        requestCompleted = true;
                        view.hideProgress();
                        view.showNetworkError();
                        view.switchOTPReceiver();
                    }

                    public void onErrorResponse(ErrorResponse error) {
                        requestCompleted = true;
                        view.hideProgress();

                        // Only the first error detail decides the message; an empty or missing
                        // list shows nothing, yet switchOTPReceiver still runs.
                        if (error.errors != null && !error.errors.isEmpty()) {
                            ErrorDetail errorDetail = error.errors.get(0);
                            // Token and retry-limit errors end the OTP attempt and send the user
                            // back to sign-in.
                            if ("SECURE_TOKEN_USAGE_EXCEED".equals(errorDetail.code) ||
                                    "MEX_AUTHCODE_RETRY_COUNT_EXCEEDED".equals(errorDetail.code) ||
                                    "INVALID_SECURE_TOKEN".equals(errorDetail.code)) {
                                view.showErrorAndNavigateToSignIn(errorDetail.message);
                            } else if ("WALLET_NOT_FOUND".equals(errorDetail.code)) {
                                view.showUserIsNotFoundDialog(errorDetail.message);
                            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorDetail.code)) {
                                view.showUserWalletSuspended(errorDetail.message);
                            } else {
                                view.showError(errorDetail.message);
                            }
                        }
                        view.switchOTPReceiver();
                    }

                    public void onResponse(RequestTask.SuccessResult success) {
                        MaskedOtp response = success.response;
                        requestCompleted = true;
                        view.hideProgress();
                        // Only the success path calls switchTextViews, and only when the caller
                        // asked for it; unlike the other two paths it does not call
                        // switchOTPReceiver.
                        if (shouldSwitchTextViews)
                            view.switchTextViews();
                        view.updateMaskedTextView(response.maskedRecipient);
                    }
                }
        );
    }

    /**
     * True when the selected wallet has PIN_AUTHENTICATION on and either the stored PIN status is
     * not enabled or the view is in the reset-PIN flow. For example, feature on, PIN status
     * enabled and no reset gives false.
     */
    final boolean shouldShowPin() {
        return checkoutState.getState().selectedWallet.isEnabled(FeatureToggles.Feature.PIN_AUTHENTICATION) &&
                (!session.isPinStatusEnabled() || view.isResetPinFlow());
    }
}
