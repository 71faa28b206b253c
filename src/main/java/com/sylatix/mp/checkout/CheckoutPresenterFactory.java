/*
 * Checkout presenter variant that narrows the base behaviour with two feature toggles on the
 * selected wallet: express pairing controls the express checkout option, and DLA controls
 * fingerprint use.
 */
package com.sylatix.mp.checkout;

final class CheckoutPresenterFactory extends CheckoutPresenter {

    CheckoutPresenterFactory(final CheckoutView view, final CheckoutRepository repository, final TaskRunner taskRunner,
                             final LongLivedToken longLivedToken, final CheckoutSession session) {
        super(view, repository, taskRunner, longLivedToken, session);
    }

    @Override
    final void onViewReady() {
        if (!checkoutConfig.selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING)) {
            view.hideExpressCheckout();
        }
        if (!checkoutConfig.selectedWallet.isEnabled(FeatureToggles.Feature.DLA)) {
            // Without device level authentication, fall back to the password view
            view.disableFingerPrint();
            view.showPasswordView();
        }
    }

    @Override
    final boolean isFingerprintAuthEnabled() {
        // Short-circuits: when DLA is off the base check is not evaluated and fingerprint auth
        // reports false.
        return checkoutConfig.selectedWallet.isEnabled(FeatureToggles.Feature.DLA) && super.isFingerprintAuthEnabled();
    }
}
