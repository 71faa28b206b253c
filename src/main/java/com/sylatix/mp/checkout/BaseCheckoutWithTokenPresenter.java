/*
 * Holds the state and helper actions shared by presenters of the token checkout screen. The
 * constructor takes the current CheckoutState from the session and the merchant request from that
 * state, so both are fixed for the presenter's lifetime. CheckoutWithTokenCallback and
 * PairingCallback read its view and write its transaction fields. createSignInRequest builds the
 * sign-in target used both for normal navigation and for session-expired errors. proceedToSignIn
 * clears the stored wallet session first and then navigates.
 */
package com.sylatix.mp.checkout;

class BaseCheckoutWithTokenPresenter {
    private final WalletStorage eventLogger;
    final MasterpassCheckoutRequest request;
    final CheckoutState checkoutData;
    final CheckoutPreferences checkoutRepository;
    final CheckoutSession sessionStore;
    private FingerprintAvailability authStatus;
    final TaskRunner resultHandler;
    final CheckoutWithTokenView<CheckoutWithTokenViewModel> view;
    /**
     * Both callbacks set this on every successful response, before they update the view.
     */
    String pairingTransactionId;
    /**
     * Set together with checkoutResourceUrl only when a checkout response needs step-up
     * authentication.
     */
    String stepUpTransactionId;
    String checkoutResourceUrl;
    String secureToken;
    String authenticationData;
    static final String TAG = BaseCheckoutWithTokenPresenter.class.getSimpleName();
    final CheckoutUseCase checkoutUseCase;

    BaseCheckoutWithTokenPresenter(final CheckoutWithTokenView<CheckoutWithTokenViewModel> view,
                      final WalletStorage eventLogger,
                      final CheckoutPreferences checkoutRepository,
                      final CheckoutSession sessionStore,
                      final FingerprintAvailability authStatus,
                      final TaskRunner resultHandler,
                      final CheckoutUseCase checkoutUseCase) {

        this.view = view;
        this.eventLogger = eventLogger;
        this.checkoutRepository = checkoutRepository;
        this.sessionStore = sessionStore;
        // The state is read once, here, and the request is taken from it. The session must already
        // hold a state with a checkout request when the presenter is built.
        this.checkoutData = sessionStore.getState();
        this.request = checkoutData.checkoutRequest;
        this.authStatus = authStatus;
        this.resultHandler = resultHandler;
        this.checkoutUseCase = checkoutUseCase;
    }

    final SignIn createSignInRequest() {
        final SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
        // The same wallet id "101" feeds both URL lookups and the walletId field, so all three
        // must change together.
        signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.checkoutId = this.checkoutData.checkoutId;
        // The user id comes from the view model at call time, so it reflects whatever the screen
        // holds when sign-in is requested.
        signInBuilder.userId = this.view.getViewModel().userId;
        signInBuilder.walletId = "101";
        signInBuilder.pairingToken = null;
        signInBuilder.walletName = "MasterCard";
        signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
        signInBuilder.countryCode = WalletConfigs.getLocaleCountry();

        return signInBuilder.build();
    }

    final void openAddCard() {
        view.navigateToAddCard();
    }

    /**
     * The stored wallet's cards and details are cleared before navigating, so the device forgets
     * the wallet before the sign-in screen opens.
     */
    final void proceedToSignIn() {
        final Analytics checkoutManager = Analytics.getInstance();

        // Clearing runs before createSignInRequest, but checkoutId and userId are read from
        // checkoutData and the view model, not from the cleared session.
        checkoutManager.clearSession(checkoutRepository.getMexWallet(), checkoutData, checkoutRepository, eventLogger);
        view.navigateToSignIn(createSignInRequest());
    }

    boolean isAddCardAllowed(CheckoutWithTokenViewModel viewModel) {
        // Both flags must be true, so a signed-in user gets no add-card option when the checkout
        // does not require sign-in.
        return viewModel.userSignedIn && checkoutData.signInRequired;
    }

    boolean shouldShowAddCard() {
        final boolean biometricAvailable = authStatus.isFingerprintAvailable();

        // True only when fingerprint is available, the user has not chosen an authentication
        // preference, no payment is added yet, and the merchant has express checkout off.
        return biometricAvailable
                && !view.hasUserSelectedAuthenticationPreference()
                && !view.isPaymentAdded()
                && !checkoutData.merchantConfiguration.isExpressCheckoutEnabled();
    }

    void onResume() {

    }

}
