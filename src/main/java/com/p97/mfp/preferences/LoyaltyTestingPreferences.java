/*
 * Declares four keys: three strings that default to empty and an int, loyaltyCulture, that
 * defaults to 0.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface LoyaltyTestingPreferences {
    @DefaultString("")
    String loyaltyPan();
    @DefaultString("")
    String loyaltyRedemption();
    @DefaultInt(0)
    int     loyaltyCulture();
    @DefaultString("")
    String loyaltyLoginResponseJson();
}
