/*
 * Declares one string key, interstitialAdsShown, that reads as empty until written.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface InterstitialPreferences {

    @DefaultString("")
    String interstitialAdsShown();
}
