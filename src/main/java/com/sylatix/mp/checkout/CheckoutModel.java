/*
 * Holds the state of one checkout as a value object that can only be created through its nested
 * builder. Card, profile and display fields stay mutable, so package code can change them on a
 * built model. Identifiers, tokens, URLs and contact fields are final. To change a final field,
 * copy the model into a builder with the copying constructor, set the new values and call build to
 * get a fresh model.
 */
package com.sylatix.mp.checkout;

final class CheckoutModel {
    /**
     * These fields are not final, so package code may overwrite them after build without making a
     * new model.
     */
    String firstName;
    String lastName;
    String nationalId;
    String cardNumber;
    String expiryMonth;
    String expiryYear;
    String cvc;
    String postalCode;
    String merchantCheckoutId;
    boolean pinEnabled;
    String channelId;
    String walletName;
    String logoUrl;
    String description;
    String privacyPolicyUrl;
    String termsAndConditionsUrl;
    String cardVerificationStatus;

    /**
     * Fixed at construction; changing one needs a round trip through the builder.
     */
    final String checkoutId;
    final String accessToken;
    final String walletId;
    final String sessionId;
    final String pairingId;
    final String cardId;
    final String merchantId;
    final String returnUrl;
    final String successUrl;
    final String cancelUrl;
    final String language;
    final String countryCode;
    final String locale;
    final PasswordPolicy passwordPolicy;

    final String userId;
    final String email;
    final String phone;
    final String signature;
    final String pin;
    final String otp;
    final String cardType;
    final String mobile;

    /**
     * Private, so the builder is the only way to create a model. Each field takes the builder's
     * value as is, so any reference left unset is null and pinEnabled is false.
     */
    private CheckoutModel(CheckoutModelBuilder builder) {
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.nationalId = builder.nationalId;
        this.cardNumber = builder.cardNumber;
        this.expiryMonth = builder.expiryMonth;
        this.expiryYear = builder.expiryYear;
        this.cvc = builder.cvc;
        this.postalCode = builder.postalCode;
        this.merchantCheckoutId = builder.merchantCheckoutId;
        this.pinEnabled = builder.pinEnabled;
        this.channelId = builder.channelId;
        this.walletName = builder.walletName;
        this.logoUrl = builder.logoUrl;
        this.description = builder.description;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
        this.termsAndConditionsUrl = builder.termsAndConditionsUrl;
        this.cardVerificationStatus = builder.cardVerificationStatus;
        walletId = builder.walletId;
        merchantId = builder.merchantId;
        checkoutId = builder.checkoutId;
        userId = builder.userId;
        email = builder.email;
        phone = builder.phone;
        accessToken = builder.accessToken;
        countryCode = builder.countryCode;
        language = builder.language;
        mobile = builder.mobile;
        locale = builder.locale;
        cardId = builder.cardId;
        cardType = builder.cardType;
        pin = builder.pin;
        otp = builder.otp;
        pairingId = builder.pairingId;
        sessionId = builder.sessionId;
        returnUrl = builder.returnUrl;
        successUrl = builder.successUrl;
        cancelUrl = builder.cancelUrl;
        passwordPolicy = builder.passwordPolicy;
        signature = builder.signature;
    }

    /**
     * Package code sets these fields directly; nothing is validated or required before build.
     */
    static final class CheckoutModelBuilder {
        String firstName;
        String lastName;
        String nationalId;
        String cardNumber;
        String expiryMonth;
        String expiryYear;
        String cvc;
        String postalCode;
        String merchantCheckoutId;
        boolean pinEnabled;
        String channelId;
        String walletName;
        String logoUrl;
        String description;
        String privacyPolicyUrl;
        String termsAndConditionsUrl;
        String cardVerificationStatus;
        String walletId;
        String merchantId;
        String checkoutId;
        String userId;
        String email;
        String phone;
        String accessToken;
        String countryCode;
        String language;
        String mobile;
        String locale;
        String cardId;
        String cardType;
        String pin;
        String otp;
        String pairingId;
        String sessionId;
        String returnUrl;
        String successUrl;
        String cancelUrl;
        PasswordPolicy passwordPolicy;
        String signature;
        String extraSignature;

        CheckoutModelBuilder() {}

        /**
         * Copies every field of the given model, mutable and final alike, so changing a few
         * builder fields and calling build gives a model that differs only in those fields. For
         * example, copying a model, setting otp and building gives the same checkoutId and
         * accessToken with the new otp. References such as passwordPolicy are shared between the
         * two models, not duplicated.
         */
        CheckoutModelBuilder(CheckoutModel clone) {
            this.firstName = clone.firstName;
            this.lastName = clone.lastName;
            this.nationalId = clone.nationalId;
            this.cardNumber = clone.cardNumber;
            this.expiryMonth = clone.expiryMonth;
            this.expiryYear = clone.expiryYear;
            this.cvc = clone.cvc;
            this.postalCode = clone.postalCode;
            this.merchantCheckoutId = clone.merchantCheckoutId;
            this.pinEnabled = clone.pinEnabled;
            this.channelId = clone.channelId;
            this.walletName = clone.walletName;
            this.logoUrl = clone.logoUrl;
            this.description = clone.description;
            this.privacyPolicyUrl = clone.privacyPolicyUrl;
            this.termsAndConditionsUrl = clone.termsAndConditionsUrl;
            this.cardVerificationStatus = clone.cardVerificationStatus;
            walletId = clone.walletId;
            merchantId = clone.merchantId;
            checkoutId = clone.checkoutId;
            userId = clone.userId;
            email = clone.email;
            phone = clone.phone;
            accessToken = clone.accessToken;
            countryCode = clone.countryCode;
            language = clone.language;
            locale = clone.locale;
            cardId = clone.cardId;
            cardType = clone.cardType;
            pin = clone.pin;
            otp = clone.otp;
            pairingId = clone.pairingId;
            sessionId = clone.sessionId;
            returnUrl = clone.returnUrl;
            successUrl = clone.successUrl;
            cancelUrl = clone.cancelUrl;
            passwordPolicy = clone.passwordPolicy;
            mobile = clone.mobile;
            signature = clone.signature;
        }

        /**
         * Returns a new model on each call. Values already copied into an earlier model stay as
         * they were if the builder changes later.
         */
        final CheckoutModel build() {
            return new CheckoutModel(this);
        }
    }
}
