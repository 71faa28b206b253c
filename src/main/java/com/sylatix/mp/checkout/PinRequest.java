/*
 * Request for registering a PIN. Each field is serialised under its annotated JSON name.
 */
package com.sylatix.mp.checkout;

final class PinRequest {

    @SerializedName(name = "walletId")
    String walletId;
    @SerializedName(name = "merchantAppInstanceId")
    String merchantAppInstanceId;
    @SerializedName(name = "secureToken")
    String secureToken;
    @SerializedName(name = "pin")
    String pin;
}
