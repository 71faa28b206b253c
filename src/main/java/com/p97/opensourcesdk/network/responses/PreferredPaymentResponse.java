/*
 * Maps preferred-payment JSON: a payment source id, a provider name and whether a preference is
 * set.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PreferredPaymentResponse {
    @SerializedName("userPaymentSourceId")
    public int sourceId = -1;
    @SerializedName("fundingProviderName")
    public String providerName;
    @SerializedName("isPreferenceSet")
    public boolean preferrenceSet;

    public PreferredPaymentResponse() {
    }
}
