/*
 * Holds one public card number string with no constructor logic.
 */
package com.p97.opensourcesdk.network.requests;

public class CheckRegisteredRequestData
{
    public String cardNumber;
}
