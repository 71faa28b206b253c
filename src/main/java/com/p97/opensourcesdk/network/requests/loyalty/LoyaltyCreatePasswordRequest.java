/*
 * Gson-mapped request body that pairs a loyalty program id with a nested securityData object. The
 * constructor takes the profile id and the three credential strings and builds that nested object
 * itself, so callers never create it directly.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltyCreatePasswordRequest {

    @SerializedName("loyaltyProgramId")
    public String loyaltyProgramId;

    @SerializedName("securityData")
    public SecurityData securityData;
    
    public LoyaltyCreatePasswordRequest(String loyaltyProgramId, int profileId, String username, String password, String newPassword) {
        this.loyaltyProgramId = loyaltyProgramId;
        this.securityData = new SecurityData(profileId, username, password, newPassword);
    }

    /**
     * Non-static inner class, so each instance is tied to the enclosing request; its four fields
     * are serialized under the securityData key.
     */
    public class SecurityData {

        @SerializedName("profileId")
        public int profileId;
        
        @SerializedName("username")
        public String username;

        @SerializedName("password")
        public String password;
        
        @SerializedName("newPassword")
        public String newPassword;

        public SecurityData(int profileId, String username, String password, String newPassword) {
            this.profileId = profileId;
            this.username = username;
            this.password = password;
            this.newPassword = newPassword;
        }
    }



}
