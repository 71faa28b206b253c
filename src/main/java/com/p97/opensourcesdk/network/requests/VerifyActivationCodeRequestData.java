/*
 * Plain holder for a card number and activation code; not Parcelable.
 */
package com.p97.opensourcesdk.network.requests;

public class VerifyActivationCodeRequestData {

    public String cardNumber;
    public String activationCode;
}
