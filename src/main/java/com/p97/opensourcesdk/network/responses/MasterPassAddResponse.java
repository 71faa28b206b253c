/*
 * Carries a single userPaymentSourceId as a public field.
 */
package com.p97.opensourcesdk.network.responses;

public class MasterPassAddResponse {
    public String userPaymentSourceId;
    public MasterPassAddResponse() { }
}
