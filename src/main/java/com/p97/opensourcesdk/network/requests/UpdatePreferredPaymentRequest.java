/*
 * Names the preferred payment source by provider and numeric id; Gson sends them as
 * fundingProviderName and userPaymentSourceId.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class UpdatePreferredPaymentRequest
{
  @SerializedName("fundingProviderName")
  public String providerName;

  @SerializedName("userPaymentSourceId")
  public int sourceId;
  
  public UpdatePreferredPaymentRequest(String providerName, int sourceId) {
    this.providerName = providerName;
    this.sourceId = sourceId;
  }
}
