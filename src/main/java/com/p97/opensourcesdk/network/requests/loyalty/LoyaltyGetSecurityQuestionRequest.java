/*
 * Request body that carries only a username, wrapped in a securityData object built by the
 * constructor; it has no loyalty program id field.
 */
package com.p97.opensourcesdk.network.requests.loyalty;

import com.google.gson.annotations.SerializedName;

public class LoyaltyGetSecurityQuestionRequest {

    @SerializedName("securityData")
    public SecurityData securityData;

    public LoyaltyGetSecurityQuestionRequest(String username) {
        this.securityData = new SecurityData(username);
    }

    public class SecurityData {

        @SerializedName("username")
        public String username;

        public SecurityData(String username) {
            this.username = username;
        }
    }



}
