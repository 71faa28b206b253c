/*
 * Extends PinView with flow and network checks, the wallet id, error dialogs, and navigation back
 * to sign-in.
 */
package com.sylatix.mp.checkout;

/** View for creating a PIN during sign-in */
interface SigninCreatePinView extends PinView {
    boolean isCheckoutFlow();
    String getWalletId();
    void showErrorAndContinueCheckout();
    void onErrorNavigateToSignIn(final String message);
    void showUserIsNotFoundDialog(final String message);
    boolean isNetworkConnected();
    void navigateToSignIn(final String walletURL);
}
