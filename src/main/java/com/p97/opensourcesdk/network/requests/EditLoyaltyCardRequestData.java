/*
 * Bundles a card number, last name and PIN code as public strings, all set together by the
 * constructor.
 */
package com.p97.opensourcesdk.network.requests;

public class EditLoyaltyCardRequestData
{
    public String cardNumber;
    public String lastName;

    public String pinCode;

    public EditLoyaltyCardRequestData(String cardNumber, String lastName, String pinCode) {
        this.cardNumber = cardNumber;
        this.lastName = lastName;
        this.pinCode = pinCode;
    }
}
