/*
 * Carries the one userPaymentSourceId returned after a registration.
 */
package com.p97.opensourcesdk.network.responses;

public class VisaCheckoutRegisterResponse {
    public String userPaymentSourceId;
}
