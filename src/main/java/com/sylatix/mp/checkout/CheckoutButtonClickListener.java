/*
 * Starts a checkout of the fixed type given at construction on each button click, marking the
 * state as not signed in first.
 */
package com.sylatix.mp.checkout;

final class CheckoutButtonClickListener implements MasterpassButton.ClickListener {
    final Analytics manager;
    final int checkoutType;

    CheckoutButtonClickListener(Analytics analytics, int checkoutType) {
        this.manager = analytics;
        this.checkoutType = checkoutType;
    }

    @Override
    public final void onClick() {
        String tag = Analytics.TAG;
        this.manager.state.signedIn = false;
        this.manager.startCheckout(this.checkoutType);
    }
}
