/*
 * Declares the screen actions a checkout presenter drives on top of the shared view callbacks.
 * These cover reading which flow is active, moving to sign-in, add-card, PIN creation or card
 * selection with the loaded cards and OTP, and showing OTP errors or text changes.
 */
package com.sylatix.mp.checkout;

import java.util.List;

/**
 * The main Checkout View that is used for navigation.
 **/
interface CheckoutNavigationView<T> extends ViewCallbacks<T> {

    boolean isAddCardFlow();

    boolean isResetPinFlow();

    void showErrorAndNavigateToSignIn(String errorMessage);

    void navigateToSignIn(String userId);

    void navigateToAddCard(List<PaymentCard> paymentCards, String otp);

    void navigateToCreatePin(List<PaymentCard> paymentCards, String otp);

    void navigateToCardSelector(List<PaymentCard> paymentCards, String otp);

    void showUserIsNotFoundDialog(String errorMessage);

    void switchOTPReceiver();

    void showInlineError();

    void updateMaskedTextView(String uhm);

    void switchTextViews();

}
