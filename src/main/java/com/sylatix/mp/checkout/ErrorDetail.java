/*
 * One coded error from the wallet API's error body; toString prints it as "code: message".
 */
package com.sylatix.mp.checkout;

/**
 * One error of an ErrorResponse.
 */
final class ErrorDetail {
    @SerializedName(name = "code")
    String code;
    @SerializedName(name = "message")
    String message;
    @SerializedName(name = "details")
    AdditionalData details;

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
