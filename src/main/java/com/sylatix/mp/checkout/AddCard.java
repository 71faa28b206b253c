/*
 * Carries the thirteen string values of a card being added, with a builder whose package-private
 * fields are assigned directly and then turned into an AddCard by build(). A builder can be seeded
 * from an existing AddCard, changed in a few fields and built again to get an edited copy.
 */
package com.sylatix.mp.checkout;

/**
 * Add-card screen model.
 */
final class AddCard {
    String firstName;
    String lastName;
    String cardNumber;
    String countryCode;
    String expiryMonth;
    String expiryYear;
    String cvc;
    String zip;
    String email;
    String mobileCountryCode;
    String registrationCountryCode;
    String secureToken;
    String userId;

    /**
     * Leaves every field null for callers that assign the fields directly.
     */
    AddCard() {
    }

    /**
     * Copies each builder field as it is, with no check, so anything unset on the builder stays
     * null here.
     */
    AddCard(AddCardBuilder builder) {
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.cardNumber = builder.cardNumber;
        this.countryCode = builder.countryCode;
        this.expiryMonth = builder.expiryMonth;
        this.expiryYear = builder.expiryYear;
        this.cvc = builder.cvc;
        this.zip = builder.zip;
        this.email = builder.email;
        this.mobileCountryCode = builder.mobileCountryCode;
        this.registrationCountryCode = builder.registrationCountryCode;
        this.secureToken = builder.secureToken;
        this.userId = builder.userId;
    }

    static final class AddCardBuilder {
        String firstName;
        String lastName;
        String cardNumber;
        String countryCode;
        String expiryMonth;
        String expiryYear;
        String cvc;
        String zip;
        String email;
        String mobileCountryCode;
        String registrationCountryCode;
        String secureToken;
        String userId;

        AddCardBuilder() {
        }

        /**
         * A null source yields an empty builder instead of throwing; otherwise all thirteen values
         * are copied over.
         */
        AddCardBuilder(AddCard source) {
            if (source != null) {
                this.firstName = source.firstName;
                this.lastName = source.lastName;
                this.cardNumber = source.cardNumber;
                this.countryCode = source.countryCode;
                this.expiryMonth = source.expiryMonth;
                this.expiryYear = source.expiryYear;
                this.cvc = source.cvc;
                this.zip = source.zip;
                this.email = source.email;
                this.mobileCountryCode = source.mobileCountryCode;
                this.registrationCountryCode = source.registrationCountryCode;
                this.secureToken = source.secureToken;
                this.userId = source.userId;
            }
        }

        /**
         * Each call returns a new AddCard, so later builder changes don't reach objects already
         * built.
         */
        final AddCard build() {
            return new AddCard(this);
        }
    }
}
