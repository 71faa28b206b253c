package com.sylatix.mp.checkout;

/**
 * The one-time-passcode step a sign-in reply asks for: the code length and its reference.
 */
final class StepUp {
    @SerializedName(name = "length")
    String length;
    @SerializedName(name = "reference")
    String reference;
    @SerializedName(name = "maskedRecipient")
    String maskedRecipient;
    @SerializedName(name = "otpType")
    String otpType;
}
