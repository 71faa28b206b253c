/*
 * Request body that pairs a loyalty card id with its security data, serialized by Gson under the
 * keys shown.
 */
package com.p97.opensourcesdk.bussinessobject;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LoyaltyCardData {

    @SerializedName("loyaltyCardId")
    public String loyaltyCardId;
    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;
    @SerializedName("securityData")
    public SecurityData securityData;

    /**
     * loyaltyProgramId is not set here and stays null unless the public field is assigned.
     */
    public LoyaltyCardData(String loyaltyCardId, SecurityData securityData) {
        this.loyaltyCardId = loyaltyCardId;
        this.securityData = securityData;
    }

}
