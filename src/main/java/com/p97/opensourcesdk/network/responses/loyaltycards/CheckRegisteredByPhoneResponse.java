/*
 * Read-only holder for a message and card number, filled by Gson from the JSON keys named in its
 * annotations; there are no setters, so only deserialization or reflection sets the fields.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import com.google.gson.annotations.SerializedName;

public class CheckRegisteredByPhoneResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("cardNumber")
    private String cardNumber;

    public String getMessage() {
        return message;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
