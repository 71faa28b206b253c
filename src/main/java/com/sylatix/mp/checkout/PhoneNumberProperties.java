/*
 * Per-country phone number settings filled from JSON by annotated field name: a country code, a
 * regex string and whether a leading zero is allowed, exposed through getters only.
 */
package com.sylatix.mp.checkout;

class PhoneNumberProperties {
    @SerializedName(name = "countryCode")
    private String countryCode;

    @SerializedName(name = "regex")
    private String regex;

    @SerializedName(name = "allowLeadingZero")
    private boolean allowLeadingZero;

    String getCountryCode() {
        return countryCode;
    }

    String getRegex() {
        return regex;
    }

    boolean isAllowLeadingZero() {
        return allowLeadingZero;
    }
}
