/*
 * Drives the PIN sign-in screen. doProcess builds a wallet checkout request from the view model
 * and the session's instance id and runs it through TaskRunner; PinSignInCallback routes the
 * outcome to the static helpers, which update the view. doSignout wipes the session through
 * CheckoutSession and returns to sign-in with the newly issued id.
 */
package com.sylatix.mp.checkout;

final class PinPresenter implements PinScreenPresenter {

    private final TaskRunner service;
    private final SignInWithPinUseCase useCase;
    final SignInWithPinFragment view;
    CheckoutSession session;
    private String pin;

    PinPresenter(SignInWithPinFragment view, SignInWithPinUseCase useCase,
                      TaskRunner service, CheckoutSession session) {
        this.view = view;
        this.service = service;
        this.useCase = useCase;
        this.session = session;
    }

    /**
     * The PIN bytes become a String using the platform default charset and are also kept in the
     * field. The view model supplies the wallet, user, language, merchant identifier and wallet
     * URL.
     */
    @Override
    public final void doProcess(byte[] pin) {
        this.pin = new String(pin);

        view.showProgress();

        SignIn viewModel = view.getViewModel();
        WalletCheckoutRequest request = new WalletCheckoutRequest();
        request.walletId = viewModel.walletId;
        request.merchantAppInstanceId = session.getState().checkoutId;
        request.userId = viewModel.userId;
        request.preferredLanguage = viewModel.preferredLanguage;
        request.pin = this.pin;
        request.merchantCheckoutIdentifier = viewModel.merchantCheckoutIdentifier;
        String walletUrl = view.getViewModel().walletUrl;
        useCase.signIn = viewModel;

        service.execute(
                useCase,
                new SignInWithPinUseCase.SignInWithPinUseCaseRequestValues(request, walletUrl),
                new PinSignInCallback(this));
    }

    @Override
    public final void doSignout(String walletId) {
        session.clearSession(walletId, session.getState(),
                session.getPreferences(), session.getWalletStorage());

        // checkoutId is read after clearSession, so the sign-in screen receives the freshly issued
        // id.
        view.navigateToSignIn(session.getState().checkoutId);
    }

    @Override
    public final void resetState() {
        view.clearError();
    }

    /**
     * Network or transport failures always end in the generic network error, whatever the error
     * holds.
     */
    static void showSignInFailure(PinPresenter presenter, MasterpassError error) {
        presenter.view.hideProgress();
        SignInWithPinFragment.logError("Sign in Failed :" + error.message());

        presenter.view.showNetworkError();
    }

    /**
     * Only the first listed error is examined, so the reply must hold at least one. Lock and PIN
     * codes match ignoring case, the others exactly. For example, ACCOUNT_LOCKED_BY_PIN shows its
     * message as a PIN error, not as the lock dialog.
     */
    static void showSignInError(PinPresenter presenter, ErrorResponse errorResponse) {
        String message;

        presenter.view.hideProgress();
        SignInWithPinFragment.logError("Error during Sign in : " + errorResponse.errors.get(0).message);

        if ("AUTH_ACCOUNT_LOCKED".equalsIgnoreCase(errorResponse.errors.get(0).code)) {
            presenter.view.showAccountLockDialog();
        } else if ("INCORRECT_PIN".equalsIgnoreCase(errorResponse.errors.get(0).code)
                || "ACCOUNT_LOCKED_BY_PIN".equalsIgnoreCase(errorResponse.errors.get(0).code)) {
                presenter.view.showPinError(errorResponse.errors.get(0).message);
        } else if ("WALLET_NOT_FOUND".equals(errorResponse.errors.get(0).code)) {
            message = errorResponse.errors.get(0).message;
            presenter.view.showUserIsNotFoundDialog(message);
        } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorResponse.errors.get(0).code)) {
            message = errorResponse.errors.get(0).message;
            presenter.view.showUserWalletSuspended(message);
        } else {
            message = errorResponse.errors.get(0).message;
            presenter.view.showError(message);
        }
    }

    /**
     * Legal documents take precedence over a step-up; with neither, progress is hidden and nothing
     * else happens. Example: a reply with stepUp and no legalDoc goes to the OTP screen.
     */
    static void handleSignInResponse(PinPresenter presenter, SignInResponse response) {
        StepUp stepUp = response.stepUp;

        presenter.view.hideProgress();

        if (response.legalDocs != null) {
            presenter.view.showUpdatedLegalDocDialog(response.legalDocs);
        } else {
            if (stepUp == null) {
                return;
            }

            presenter.view.navigateToOtp(response);
        }
    }
}
