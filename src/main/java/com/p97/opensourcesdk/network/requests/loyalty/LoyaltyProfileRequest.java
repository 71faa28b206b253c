/*
 * Request body for fetching a loyalty profile: a card id plus a static nested SecurityData holding
 * a username and password.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltyProfileRequest {


    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("loyaltyCardId")
    public String loyaltyCardId;

    @SerializedName("securityData")
    public SecurityData securityData;

    /**
     * loyaltyProgramId is left null here; it is public and must be assigned separately when
     * needed.
     */
    public LoyaltyProfileRequest(String loyaltyCardId, SecurityData securityData) {
        this.loyaltyCardId = loyaltyCardId;
        this.securityData = securityData;
    }

    /**
     * Static nested class, separate from the top-level SecurityData in this package, so it can be
     * built without an enclosing request.
     */
    public static class SecurityData {

        @SerializedName("username")
        public String username;

        @SerializedName("password")
        public String password;

        public SecurityData(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

}
