/*
 * Generic envelope for an API result: a success flag, a typed response payload and a
 * BaseErrorResponse, each mapped from its own JSON key.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class RequestResult<T> {
    @SerializedName("success")
    public boolean success;

    @SerializedName("response")
    public T response;

    @SerializedName("error")
    public BaseErrorResponse error;

    @Override
    public String toString() {
        // Prints "null" when either response or error is null.
        return "\n" +
                "success: " + success + "\n" +
                "response: " + response + "\n" +
                "error: " + error;
    }

}
