package com.sylatix.mp.checkout;

/**
 * What the checkout-with-PIN screen submits: user, chosen card, language, registration data and
 * the fingerprint public key.
 */
final class PinCheckoutViewModel {
    final String userId;
    final String paymentCardId;
    final String language;
    final MexRegistrationInfo registrationInfo;
    final CheckoutState state;
    final String publicKey;
    final boolean termsAccepted;

    PinCheckoutViewModel(String userId, String paymentCardId, String language,
                         MexRegistrationInfo registrationInfo, CheckoutState state, String publicKey) {
        this.userId = userId;
        this.paymentCardId = paymentCardId;
        this.language = language;
        this.registrationInfo = registrationInfo;
        this.state = state;
        this.publicKey = publicKey;
        this.termsAccepted = true;
    }
}
