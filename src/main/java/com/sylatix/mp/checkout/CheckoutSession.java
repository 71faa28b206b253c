/*
 * Session operations that the sign-in presenters call; Analytics implements them over its own
 * state, preferences and wallet storage.
 */
package com.sylatix.mp.checkout;

interface CheckoutSession {
    void execute(PairingRequestBody requestBody,
                  Object mexCardsCallback,
                  UseCase.Callback<PairingExecutor.PairingResult> cb);
    void clearSession(String walletId, CheckoutState state, CheckoutPreferences preferences,
                      WalletStorage walletStorage);
    /**
     * A null id makes a fresh one and also clears device state; a given id is reused.
     */
    void resetWithSession(String walletId, String id);
    void setPinEnabled(boolean pinEnabled);
    boolean isPinEnabled();
    PaymentMethodCallback getPaymentMethodCallback();
    CheckoutPreferences getPreferences();
    WalletStorage getWalletStorage();
    CheckoutState getState();
    MasterpassCheckoutRequest getCheckoutRequest();
    MasterpassCheckoutCallback getCheckoutCallback();
}
