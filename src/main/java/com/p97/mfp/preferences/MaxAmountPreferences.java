/*
 * Declares one long key, userAuthLimit, that reads -2 until it is written.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface MaxAmountPreferences {
    @DefaultLong(-2L)
    long userAuthLimit();
}
