/*
 * Holds two final values: whether checkout was canceled, and the wallet checkout error that came
 * with it, if any.
 */
package com.sylatix.mp.checkout;

class CheckoutInterrupt {
    final boolean isCheckoutCanceled;
    final WalletCheckoutError walletCheckoutError;

    CheckoutInterrupt(boolean isCheckoutCanceled, WalletCheckoutError walletCheckoutError) {
        this.isCheckoutCanceled = isCheckoutCanceled;
        this.walletCheckoutError = walletCheckoutError;
    }
}
