/*
 * Request body for the forgot-user-id flow that sends an email under securityData together with
 * the loyalty program id.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltyForgotUserIdRequest {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("securityData")
    public SecurityData securityData;

    /**
     * Arguments come email first, then program id, which is the reverse of the field order.
     */
    public LoyaltyForgotUserIdRequest(String email, String programId) {
        this.loyaltyProgramId = programId;
        this.securityData = new SecurityData(email);
    }

    public class SecurityData  {

        @SerializedName("email")
        public String email;

        @SerializedName("pointBankId")
        public String pointBankId;

        public SecurityData(String email) {
            this.email = email;
            // pointBankId is fixed by this constructor and cannot be passed in.
            this.pointBankId = "KWK447";
        }
    }
}
