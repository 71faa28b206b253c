/*
 * Token checkout presenter that adds wallet feature toggles on top of the base rules, reading the
 * selected wallet from the session's current state on each call rather than keeping a copy.
 */
package com.sylatix.mp.checkout;

final class CheckoutWithTokenPresenter extends BaseCheckoutWithTokenPresenter {

    private CheckoutSession session;

    CheckoutWithTokenPresenter(final CheckoutWithTokenView<CheckoutWithTokenViewModel> view,
                               final WalletStorage storage, final CheckoutPreferences preferences, final CheckoutSession session,
                               final FingerprintAvailability fingerprintAvailability, final TaskRunner taskRunner, final CheckoutUseCase checkoutUseCase) {
        super(view, storage, preferences, session, fingerprintAvailability, taskRunner, checkoutUseCase);
        this.session = session;
    }

    @Override
    final boolean isAddCardAllowed(final CheckoutWithTokenViewModel model) {
        // Both toggled checks use &&, so the base rule only runs, and can only allow the action,
        // when the feature is on.
        return session.getState().selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING) && super.isAddCardAllowed(model);
    }

    @Override
    final boolean shouldShowAddCard() {
        return session.getState().selectedWallet.isEnabled(FeatureToggles.Feature.DLA) && super.shouldShowAddCard();
    }

    @Override
    final void onResume() {
        super.onResume();

        // Runs after super.onResume(), so hiding express checkout is the last view change of the
        // resume.
        if (!session.getState().selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING)) {
            view.hideExpressCheckout();
        }
    }
}
