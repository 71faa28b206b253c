/*
 * Carries a user id and checkout version, each mapped to its JSON key by @SerializedName.
 */
package com.sylatix.mp.checkout;

final class CheckoutInfo {
    @SerializedName(name = "userId")
    String userId;

    @SerializedName(name = "checkoutVersion")
    String checkoutVersion;
}
