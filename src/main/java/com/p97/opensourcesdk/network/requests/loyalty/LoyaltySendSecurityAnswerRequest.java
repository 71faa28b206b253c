/*
 * Request body that submits a security answer. The constructor takes program id, profile id, point
 * bank id, username and answer, and wraps the last four in an inner SecurityData under
 * securityData.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltySendSecurityAnswerRequest {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("securityData")
    public SecurityData securityData;

    /**
     * Parameter order matters: profileId is an int, but pointBankId, username and securityAnswer
     * are all Strings, so swapping two of them still compiles.
     */
    public LoyaltySendSecurityAnswerRequest(String loyaltyProgramId, int profileId, String pointBankId, String username, String securityAnswer) {
        this.loyaltyProgramId = loyaltyProgramId;
        this.securityData = new SecurityData(profileId,pointBankId,username,securityAnswer);
    }

    public class SecurityData {

        @SerializedName("profileId")
        public int profileId;

        @SerializedName("pointBankId")
        public String pointBankId;

        @SerializedName("username")
        public String username;

        @SerializedName("securityAnswer")
        public String securityAnswer;

        public SecurityData(int profileId, String pointBankId, String username, String securityAnswer) {
            this.profileId = profileId;
            this.pointBankId = pointBankId;
            this.username = username;
            this.securityAnswer = securityAnswer;
        }
    }
}
