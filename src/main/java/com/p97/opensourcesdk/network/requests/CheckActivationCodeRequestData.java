/*
 * Holds a single public card number string, set directly by callers.
 */
package com.p97.opensourcesdk.network.requests;

public class CheckActivationCodeRequestData
{
    public String cardNumber;
}
