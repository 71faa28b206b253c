/*
 * Pairs one security question with a numeric profile id. The question uses the top-level
 * SecurityQuestion type in this package.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSecurityQuestionResponse implements Serializable {

    @SerializedName("securityQuestion")
    public SecurityQuestion securityQuestion;

    @SerializedName("profileId")
    public int profileId;
}
