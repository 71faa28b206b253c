/*
 * Declares an int range with no default annotation; unset, it reads 0.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface OffersFilterPreferences {

    int range();
}
