/*
 * Read-only holder for a postal-code-required flag and a postal-code regex string, each tied to
 * its serialized key name.
 */
package com.sylatix.mp.checkout;

class AddressProperties {

    @SerializedName(
            name = "isPostalCodeRequired"
    )
    private boolean isPostalCodeRequired;
    @SerializedName(
            name = "postalCodeRegex"
    )
    private String postalCodeRegex;

    String getPostalCodeRegex() {
        return postalCodeRegex;
    }

    boolean isPostalCodeRequired() {
        return isPostalCodeRequired;
    }
}
