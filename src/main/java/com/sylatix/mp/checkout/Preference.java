package com.sylatix.mp.checkout;

/**
 * One named checkout preference of a CheckoutConfig.
 */
final class Preference {
    @SerializedName(name = "name")
    String name;
    @SerializedName(name = "value")
    String value;
}
