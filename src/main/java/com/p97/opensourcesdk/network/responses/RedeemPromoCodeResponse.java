/*
 * Carries a pin, a promotion name, a Message and a numeric value.
 */
package com.p97.opensourcesdk.network.responses;

public class RedeemPromoCodeResponse {
    public String pin,
            promotionName,
            Message;
    public double value;

    public RedeemPromoCodeResponse() {

    }
}
