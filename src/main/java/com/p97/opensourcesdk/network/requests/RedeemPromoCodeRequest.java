/*
 * Request body pairing a loyalty card and program with a PIN id; the constructor wraps the
 * provider id in a nested SecurityData object.
 */
package com.p97.opensourcesdk.network.requests;

public class RedeemPromoCodeRequest
{
  public String loyaltyCardId;
  public String loyaltyProgramId;
  public SecurityData securityData;
  public String pinId;

  public RedeemPromoCodeRequest(String loyaltyCardId, String loyaltyProgramId, String providerId, String pinId) {
    this.loyaltyCardId = loyaltyCardId;
    this.loyaltyProgramId = loyaltyProgramId;
    // The provider id lands in the nested object's location field, one level down.
    this.securityData = new SecurityData(providerId);
    this.pinId = pinId;
  }

  public static class SecurityData {
    public String location;

    public SecurityData(String location) {
      this.location = location;
    }
  }
}
