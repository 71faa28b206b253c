/*
 * Declares the view contract for wallet registration, built on the shared view callbacks and
 * step-up navigation. It covers navigation targets, step-up outcome reports, reporting and
 * updating checkout results, button state, and queries for models and flow state.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface WalletRegisterView<T> extends ViewCallbacks<T>, StepUpNavigator {

    void navigateToCreatePin(String email, String number, List<PaymentCard> paymentCards,
                             MasterpassPaymentMethod selectedPaymentMethod);

    void navigateToAccountDetected(String email);

    void logError(String checkoutId, String email);

    void stepUpCancelled();

    void stepUpFailed();

    void showStepUpFailedError();

    boolean hasUserSelectedAuthenticationPreference();

    void paymentMethod(MasterpassPaymentMethod paymentMethod);

    CheckoutModel getLookupModel();

    WalletRegisterViewModel getRegisterModel(CheckoutModel checkoutModel);

    boolean isPaymentMethodFlow();

    boolean isPaymentAdded();

    void checkoutCompleted(String walletId, String accessToken, String checkoutId);

    void updateCheckoutData(String walletId, String accessToken, String checkoutId);

    void hideExpressCheckout();

    void setRegisterButtonClickable(boolean state);
}
