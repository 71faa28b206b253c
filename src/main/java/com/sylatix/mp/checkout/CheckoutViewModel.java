/*
 * Immutable set of values captured at submit time; every field is final and set once by the
 * constructor, so a changed value means building a new instance.
 */
package com.sylatix.mp.checkout;

/**
 * What the checkout-with-password screen submits: session, password, chosen card, language,
 * registration data, terms, express checkout and fingerprint choice.
 */
final class CheckoutViewModel {
    final String sessionId;
    final String password;
    final String paymentCardId;
    final String language;
    final MexRegistrationInfo registrationInfo;
    final boolean termsAccepted;
    final boolean termsAndConditions;
    final boolean expressCheckoutEnabled;
    final boolean fingerprintAuthEnabled;

    /**
     * Eight arguments fill nine fields, in field order apart from the repeated terms flag.
     */
    CheckoutViewModel(String sessionId, String password, String paymentCardId, String language,
                      MexRegistrationInfo registrationInfo, boolean termsAccepted,
                      boolean expressCheckoutEnabled, boolean fingerprintAuthEnabled) {
        this.sessionId = sessionId;
        this.password = password;
        this.paymentCardId = paymentCardId;
        this.language = language;
        this.registrationInfo = registrationInfo;
        this.termsAccepted = termsAccepted;
        // Always equal to termsAccepted, since both come from one argument; nothing can set them
        // apart.
        this.termsAndConditions = termsAccepted;
        this.expressCheckoutEnabled = expressCheckoutEnabled;
        this.fingerprintAuthEnabled = fingerprintAuthEnabled;
    }
}
