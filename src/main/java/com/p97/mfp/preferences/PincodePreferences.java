/*
 * Declares a long time value that defaults to 0 and a pincode string that defaults to empty. A 0
 * time means no entry has been recorded.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface PincodePreferences {

    @DefaultLong(0)
    long lastPincodeEnteredTime();

    @DefaultString("")
    String pincode();
}
