/*
 * Plain holder for a PIN code, last name and card number.
 */
package com.p97.opensourcesdk.network.requests;

public class VerifyPinCodeRequestData {

    public String pinCode;
    public String lastName;
    public String cardNumber;
}
