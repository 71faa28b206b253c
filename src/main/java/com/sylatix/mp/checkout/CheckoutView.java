/*
 * Defines what a checkout screen must offer to the code that drives it, on top of the view
 * callbacks, legal-document and step-up navigation contracts it extends. The screen renders cards
 * and dialogs, reports errors and answers which flow is current: password, payment method or
 * fingerprint. It also moves the user to sign-in, PIN, forgot-password or a restarted screen, and
 * takes part in fingerprint checks.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface CheckoutView extends ViewCallbacks<CheckoutViewModel>, LegalDocsView, StepUpNavigator {

    void logError(String errorCode, String errorDescription);

    void renderPaymentCards(List<PaymentCard> paymentCards);

    void hideExpressCheckout();

    boolean isPasswordFlow();

    void setPasswordFlow(boolean passwordFlow);

    boolean isPaymentMethodFlow();

    boolean isFingerPrintAuthFlow();

    void navigateToSignIn(String signInName);

    void navigateToSignIn(SignIn signIn);

    /**
     * Restarts the screen with the password and payment-method flow flags the caller passes.
     */
    void restartFragment(boolean fromPasswordFlow, boolean isPaymentMethodFlow);

    void navigateToSignWithPin(SignIn signIn);

    void navigateToCheckoutWithPin(boolean isPaymentMethodFlow);

    void navigateToForgotPassword(String forgotPasswordURL);

    void restartFragmentWithPin(boolean isPaymentMethodFlow);

    void showCardExpired(String expiryDate, List<PaymentCard> paymentCards);

    void showCardDeleted(String cardName, List<PaymentCard> paymentCards);

    void showUserIsNotFoundDialog(String email);

    void showNoSupportedCardsDialog();

    void showNoCardsInWalletDialog();

    void showPasswordView();

    void clearPasswordField();

    void showStepUpFailedError();

    PaymentCard getSelectedPaymentCard();

    boolean isFpOptionAvailable();

    void showDialogToAuthWithFingerPrint();

    Object getFPCryptoObject();

    boolean isDeviceReadyForFpAuthentication();

    void disableFingerPrint();

    /**
     * Receives the chosen card's id, bin and last four digits once checkout is done.
     */
    void checkoutCompleted(String cardId, String cardBin, String cardLast4);
}
