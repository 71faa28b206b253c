/*
 * Declares what a token-based checkout screen offers its presenter over data of type T: starting
 * checkout, completion callbacks, express pairing, payment-method updates, sign-in navigation,
 * session-expiry handling and error logging.
 */
package com.sylatix.mp.checkout;

interface CheckoutWithTokenView<T> extends ViewCallbacks<T>, StepUpNavigator {
   void checkoutWithToken(T cheeckoutData);

   /**
    * Has the same signature the password and PIN presenters call when no step-up is needed.
    */
   void checkoutCompleted(String transactionId, String checkoutResourceUrl, String pairingTransactionId);

   void onCompletion(String checkoutId, String checkoutCompleteUrl);

   void hideExpressCheckout();

   void setCheckoutButtonClickable(boolean isEnabled);

   void showUserIsNotFoundDialog(String error);

   void navigateToAddCard();

   void updateExpressPairing(T pairingData);

   void navigateToSignIn(SignIn signIn);

   void addPaymentMethod(T paymentMethod);

   boolean isPaymentAdded();

   boolean hasUserSelectedAuthenticationPreference();

   void showSessionExpiredAndNavigateUserBack(String errorMessage, SignIn signInRequest);

   void logError(String errorCode, String message);
}
