/*
 * Presenter for the password sign-in screen. signIn turns the view model and session state into a
 * request and runs it through TaskRunner with SignInCallback. signOut and clearSessionState wipe
 * the session through CheckoutSession; the second also clears the view's recognition.
 */
package com.sylatix.mp.checkout;

final class SignInPresenter {
    final SignInFragment view;
    final TaskRunner service;
    final SignInUseCase useCase;
    CheckoutSession session;

    SignInPresenter(SignInFragment view, SignInUseCase useCase, TaskRunner service,
                    CheckoutSession session) {
        this.view = view;
        this.service = service;
        this.useCase = useCase;
        this.session = session;
    }

    /**
     * Signs in with the account and password on the screen: the request goes to the wallet's
     * sign-in URL and the reply to SignInCallback.
     */
    final void signIn() {
        final SignIn signIn = view.getViewModel();
        view.showProgress();
        final SignInRequest request = new SignInRequest();
        request.merchantAppInstanceId = session.getState().checkoutId;
        // A missing wallet id falls back to the fixed value shown.
        request.walletId = signIn.walletId != null ? signIn.walletId : "101";
        request.preferredLanguage = session.getState().merchantConfiguration.getLocale().getLanguage();
        // Without a merchant checkout request, the identifier is sent as null.
        request.merchantCheckoutIdentifier = session.getCheckoutRequest() != null
                ? session.getCheckoutRequest().getCheckoutId() : null;
        request.termsAndConditionsAccepted = signIn.termsAndCond;
        final UserCredentials credentials = new UserCredentials();
        credentials.password = signIn.password;
        // A phone account sends the number with the calling code looked up from its country; any
        // other account type is sent as an email.
        if ("phone".equals(signIn.accountType)) {
            credentials.phoneDetails = new PhoneDetails(WalletConfigs.getCountryCode(signIn.countryCode), signIn.account);
        } else {
            credentials.email = signIn.account;
        }
        request.userDetails = credentials;
        useCase.signIn = signIn;
        // An explicit sign-in URL wins; otherwise it is looked up from the wallet id chosen above.
        final String signInUrl = signIn.signInUrl != null ? signIn.signInUrl : WalletConfigs.getWalletSignInUrl(request.walletId);
        service.execute(useCase, new SignInUseCase.SignInUseCaseRequestValues(request, signInUrl), new SignInCallback(this));
    }

    final void clearRecognition() {
        view.clearUserRecognization(session.getState().checkoutId);
    }


    /**
     * A null walletId falls back to the stored wallet. The null session id makes resetWithSession
     * issue a new id and clear device state.
     */
    final void signOut(String walletId) {
        session.resetWithSession(walletId == null
                ? session.getPreferences().getMexWallet() : walletId, null);
    }

    final void clearSessionState(String walletId) {
        session.clearSession(walletId, session.getState(),
                session.getPreferences(), session.getWalletStorage());

        // Runs after clearSession so that the view receives the new checkoutId.
        this.clearRecognition();
    }
}
