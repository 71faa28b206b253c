/*
 * Holds five URL strings, each annotated with a serialized key equal to its own name.
 */
package com.sylatix.mp.checkout;

final class CheckoutUrls {

    @SerializedName(name = "signInUrl")
    String signInUrl;

    @SerializedName(name = "forgotPasswordUrl")
    String forgotPasswordUrl;

    @SerializedName(name = "sendOtpUrl")
    String sendOtpUrl;

    @SerializedName(name = "verifyOtpUrl")
    String verifyOtpUrl;

    @SerializedName(name = "checkoutUrl")
    String checkoutUrl;
}
