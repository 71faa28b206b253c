/*
 * Holds the registration screen's collaborators and the state it shares with WalletLookupCallback,
 * which reads its use cases and writes the view model and pending results. After a registration
 * succeeds, storeRegisteredCard resets the session, saves the wallet details and card, and marks
 * the wallet active in preferences. proceedWithPaymentMethod does the same from the pending fields
 * and then routes to PIN creation or the next screen. Feature and device checks decide which flow
 * applies.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.Collections;

class WalletRegisterPresenter {

    final WalletRegisterView view;
    final MasterpassCheckoutRequest checkoutRequest;
    final WalletLookupUseCase lookupUseCase;

    private final WalletStorage dataService;
    private final CheckoutPreferences accountProvider;
    final WalletRegisterUseCase registerUseCase;
    final WalletRegisterAndCheckoutUseCase registerAndCheckoutUseCase;
    WalletRegisterViewModel registerViewModel;
    final TaskRunner checkoutService;
    CheckoutSession checkoutSession;
    PaymentCard pendingPaymentCard;
    private final FingerprintAvailability fingerprintAvailability;
    WalletInfo pendingAuthentication;
    String pendingStepUpUrl;
    boolean stepUpRequired;
    String registrationId;
    String walletRequestId;
    final CheckoutState checkoutState;
    LongLivedToken pendingBiometricResponse;

    WalletRegisterPresenter(TaskRunner checkoutService, WalletRegisterView view,
                            WalletStorage dataService, CheckoutPreferences accountProvider,
                            MasterpassCheckoutRequest checkoutRequest, CheckoutState checkoutState,
                            FingerprintAvailability fingerprintAvailability,
                            WalletRegisterAndCheckoutUseCase registerAndCheckoutUseCase, WalletRegisterUseCase registerUseCase,
                            WalletLookupUseCase lookupUseCase, CheckoutSession checkoutSession) {
        this.checkoutService = checkoutService;
        this.checkoutState = checkoutState;
        this.view = view;
        this.dataService = dataService;
        this.accountProvider = accountProvider;
        this.checkoutRequest = checkoutRequest;
        this.registerAndCheckoutUseCase = registerAndCheckoutUseCase;
        this.registerUseCase = registerUseCase;
        this.lookupUseCase = lookupUseCase;
        this.fingerprintAvailability = fingerprintAvailability;
        this.checkoutSession = checkoutSession;
    }

    /**
     * Does nothing for a missing token or a null or empty encrypted value. Otherwise the
     * timestamps are calculated first, so the threshold and expiry saved below are already filled
     * in.
     */
    final void applyBiometricResponse(LongLivedToken longLivedToken) {
        if (longLivedToken == null
                || longLivedToken.encryptedLongLivedToken == null
                || longLivedToken.encryptedLongLivedToken.isEmpty()) {
            return;
        }

        longLivedToken.calculateTimestamps();
        accountProvider.setFingerprintLongLiveToken(longLivedToken.encryptedLongLivedToken);
        accountProvider.setFingerprintLongLiveTokenThreshold(longLivedToken.thresholdTime);
        accountProvider.setFingerprintLongLiveTokenExpiry(longLivedToken.expiryTime);
    }


    final void storeRegisteredCard(WalletInfo walletDetails, PaymentCard paymentCardTokenModel) {
        // The reset uses the wallet id stored in preferences before the line further down
        // overwrites it, together with the current registrationId.
        checkoutSession.resetWithSession(accountProvider.getMexWallet(), registrationId);

        dataService.saveWalletDetails(walletDetails);

        // The card is saved under registerViewModel's walletId, so registerViewModel must already
        // be set, or this throws NullPointerException.
        dataService.savePaymentCards(Collections.singletonList(paymentCardTokenModel), registerViewModel.walletId);

        accountProvider.setMexStatus("ACTIVE");
        accountProvider.setMexWallet(registerViewModel.walletId);
    }

    final void proceedWithPaymentMethod(String paymentTypes) {
        storeRegisteredCard(pendingAuthentication, pendingPaymentCard);

        String cardNumber = registerViewModel.getCardNumber();
        // Uses the last four characters of the card number, so 5555444433331111 gives 1111. A
        // number shorter than four characters throws StringIndexOutOfBoundsException.
        MasterpassPaymentMethod paymentMethod = MasterpassPaymentMethodFactory.createPaymentMethod(paymentTypes,
                cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));

        // The payment method is handed to the view only in the payment-method flow without PIN
        // authentication.
        if (view.isPaymentMethodFlow() && !isPinAuthentication()) {
            view.paymentMethod(paymentMethod);
        }
        ArrayList<PaymentCard> paymentCards = new ArrayList<>();
        paymentCards.add(pendingPaymentCard);

        // With PIN authentication, the secure token kept in pendingStepUpUrl, the wallet id and
        // the one-card list go to PIN creation. Otherwise navigation continues with null.
        if (isPinAuthentication()) {
            view.navigateToCreatePin(pendingStepUpUrl, registerViewModel.walletId, paymentCards, paymentMethod);
        } else {
            view.navigateToNext(null);
        }

    }

    final boolean isPinAuthentication() {
        return checkoutState.selectedWallet.isEnabled(FeatureToggles.Feature.PIN_AUTHENTICATION);
    }

    /**
     * Returns true only when a fingerprint is available, the user has not chosen an authentication
     * preference, no payment has been added, and the merchant has express checkout turned off.
     */
    boolean canSkipAuthentication() {
        return fingerprintAvailability.isFingerprintAvailable() && !view.hasUserSelectedAuthenticationPreference() &&
                !view.isPaymentAdded() &&
                !checkoutState.merchantConfiguration.isExpressCheckoutEnabled();
    }

    /**
     * Registration without a purchase: no checkout request came from the merchant.
     */
    final boolean isRegisterOnlyFlow() {
        return checkoutRequest == null;
    }

    void reset() {
    }

}
