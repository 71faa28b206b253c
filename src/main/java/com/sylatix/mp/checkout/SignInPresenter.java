package com.sylatix.mp.checkout;

/**
 * Drives the password sign-in screen and session resets.
 */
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

    final void clearRecognition() {
        view.clearUserRecognization(session.getState().checkoutId);
    }


    final void signOut(String walletId) {
        // With no wallet id the stored wallet is used; the null session id forces a new instance
        // id.
        session.resetWithSession(walletId == null
                ? session.getPreferences().getMexWallet() : walletId, null);
    }

    /**
     * Clears the session first so the view receives the newly generated instance id.
     */
    final void clearSessionState(String walletId) {
        session.clearSession(walletId, session.getState(),
                session.getPreferences(), session.getWalletStorage());

        this.clearRecognition();
    }
}
