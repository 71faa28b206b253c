/*
 * Response to the PIN request, carrying only the returned credentialId.
 */
package com.sylatix.mp.checkout;

class PinResponse {

    @SerializedName(name = "credentialId")
    String credentialId;
}
