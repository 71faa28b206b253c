/*
 * Carries the masked recipient read from a serialized reply.
 */
package com.sylatix.mp.checkout;

class MaskedOtp {
    @SerializedName(name = "maskedRecipient")
    String maskedRecipient;
}
