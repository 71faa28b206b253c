/*
 * Wallet registration presenter that adds two feature toggles of the selected wallet: skipping
 * authentication needs DLA as well as the base rule, and express checkout is hidden on reset when
 * express pairing is off.
 */
package com.sylatix.mp.checkout;

final class WalletRegisterExpressPresenter extends WalletRegisterPresenter {

    WalletRegisterExpressPresenter(final TaskRunner taskRunner, final WalletRegisterView view,
                                   final WalletStorage storage, final CheckoutPreferences preferences,
                                   final MasterpassCheckoutRequest request, final CheckoutState checkoutState,
                                   final FingerprintAvailability fingerprintAvailability,
                                   final WalletRegisterAndCheckoutUseCase registerAndCheckoutUseCase,
                                   final WalletRegisterUseCase registerUseCase,
                                   final WalletLookupUseCase lookupUseCase, final CheckoutSession session) {
        super(taskRunner, view, storage, preferences, request, checkoutState, fingerprintAvailability, registerAndCheckoutUseCase, registerUseCase, lookupUseCase, session);
    }

    @Override
    final boolean canSkipAuthentication() {
        // With DLA off, && skips the base check and authentication cannot be skipped.
        return checkoutState.selectedWallet.isEnabled(FeatureToggles.Feature.DLA) && super.canSkipAuthentication();
    }

    @Override
    final void reset() {

        // Base reset runs first, so hiding express checkout is the last view change of this reset.
        super.reset();

        if (!checkoutState.selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING)) {
            view.hideExpressCheckout();
        }
    }
}
