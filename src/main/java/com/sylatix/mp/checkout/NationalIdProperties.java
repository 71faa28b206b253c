/*
 * Holds national ID settings, mapped from JSON by field name: whether an ID is required, its
 * format string, and a validation regex. All three are exposed through read-only accessors.
 */
package com.sylatix.mp.checkout;

class NationalIdProperties {

    @SerializedName(name = "isNationalIDRequired")
    private boolean isNationalIDRequired;

    @SerializedName(name = "nationalIDFormat")
    private String nationalIDFormat;

    @SerializedName(name = "nationalIDRegex")
    private String nationalIDRegex;

    boolean isNationalIDRequired() {
        return isNationalIDRequired;
    }

    String getNationalIDFormat() {
        return nationalIDFormat;
    }

    String getNationalIDRegex() {
        return nationalIDRegex;
    }
}
