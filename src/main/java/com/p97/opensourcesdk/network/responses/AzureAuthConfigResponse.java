/*
 * Holds identity-provider settings and rewrites the configured authUrl into policy-specific
 * authorize and token endpoints. getTokenUrl builds on getAuthUrl, which picks the policy path
 * through getPolicyUrl.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

public class AzureAuthConfigResponse {

    /**
     * Each constant carries an int that getInt exposes.
     */
    public enum PolicyType {

        AZURE_SIGN_UP_SIGN_IN(0),
        AZURE_PASSWORD_RESET(1),
        AZURE_EDIT(2),
        AZURE_SIGN_UP(3);

        private int intValue;

        PolicyType(int value){
            this.intValue = value;
        }

        public int getInt(){
            return intValue;
        }
    }


    public  String tenantId;

    public int policyConfigId;

    public String loginUrl;

    public  String authUrl;

    public  String signUp;
    public  String signUpSignIn;
    public  String edit;
    public  String passwordReset;


    public  String name;

    /**
     * The JSON key applicationId maps to clientID.
     */
    @SerializedName("applicationId")
    private  String clientID;

    @SerializedName("clientSecret")
    private  String clientSecret;

    private String getPolicyUrl(AzureAuthConfigResponse.PolicyType policy){
        switch (policy){
            case AZURE_SIGN_UP_SIGN_IN: {return signUpSignIn;}
            case AZURE_PASSWORD_RESET: {return passwordReset;}
            case AZURE_EDIT: {return edit;}
            case AZURE_SIGN_UP: {return signUp;}
        }
        return signUpSignIn;
    }

    public String getAuthUrl(AzureAuthConfigResponse.PolicyType policy) {
        String concatenatedUri = ".onmicrosoft.com/"+getPolicyUrl(policy)+"/oauth2/v2.0/";
        return  authUrl
                .replace("?p=", "")
                .replace("https://login.microsoftonline.com/", "https://login.microsoftonline.com/tfp/")
                .replace(".onmicrosoft.com/oauth2/v2.0/",concatenatedUri);
    }

    /**
     * replaceAll takes a regex, so "authorize" plus at most one following character becomes
     * "token?"; "…/v2.0/authorize" turns into "…/v2.0/token?".
     */
    public String getTokenUrl(PolicyType policyType){
        return getAuthUrl(policyType).replaceAll("authorize(.?)", "token?");
    }


    public String getClientID() {
        return clientID;
    }

    public  String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
