/*
 * Holds the status fields shared by BIM replies: redirect and fallback targets with their previous
 * values, a message, a success flag, an action code and an operation name. Unannotated fields use
 * their Java names as JSON keys.
 */
package com.p97.opensourcesdk.network.responses.bim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class BimBaseResponse implements Serializable {

    public String redirect;
    @SerializedName("messages")
    public String message;
    public boolean status;
    @SerializedName("action_code")
    public int actionCode;
    @SerializedName("last_redirect")
    public String lastRedirect;
    public String fallback;
    @SerializedName("last_fallback")
    public String lastFallback;
    public String operation;

}
