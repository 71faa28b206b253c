/*
 * Request body that sets a new security question and answer for a profile. The constructor
 * receives program id, profile id, question id, answer, username and password, and builds the
 * inner SecurityData from every value except the program id.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltyUpdateSecurityQuestionRequest {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("securityData")
    public SecurityData securityData;

    
    /**
     * Both ids are primitive ints and cannot be null. The three Strings follow in the order
     * answer, username, password, and the compiler cannot catch them being swapped.
     */
    public LoyaltyUpdateSecurityQuestionRequest(String loyaltyProgramId,
                                                int profileId,
                                                int securityQuestionId, String securityAnswer, String username, String password) {
        this.loyaltyProgramId = loyaltyProgramId;
        securityData = new SecurityData(profileId,
                securityQuestionId,
                securityAnswer,
                username,
                password
        );

    }

    public class SecurityData {

        @SerializedName("profileId")
        public int profileId;

        @SerializedName("securityQuestionId")
        public int securityQuestionId;

        @SerializedName("securityAnswer")
        public String securityAnswer;

        @SerializedName("username")
        public String username;

        @SerializedName("password")
        public String password;



        public SecurityData(int profileId,
                            int securityQuestionId, String securityAnswer, String username, String password) {
            this.profileId = profileId;
            this.securityQuestionId = securityQuestionId;
            this.securityAnswer = securityAnswer;
            this.username = username;
            this.password = password;

        }
    }

}
