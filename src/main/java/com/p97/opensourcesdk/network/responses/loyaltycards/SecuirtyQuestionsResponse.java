/*
 * Holds the list from the securityQuestions key; it stays null when the key is absent, so callers
 * must check it before iterating.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SecuirtyQuestionsResponse implements Serializable {
    @SerializedName("securityQuestions")
    public List<SecurityQuestion> securityQuestions = null;
}
