/*
 * Declares the three string keys of the InternationalizationPreferences store and their defaults;
 * a language id and name that were never set read as empty.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface InternationalizationPreferences {
    @DefaultString("0.0")
    String version();
    @DefaultString("")
    String languageId();
    @DefaultString("")
    String languageName();
}
