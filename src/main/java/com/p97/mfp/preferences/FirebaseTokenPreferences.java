/*
 * Declares two stored strings, token and lastTransactionId, each read as an empty string until
 * something else is stored.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface FirebaseTokenPreferences {

    @DefaultString("")
    String token();

    @DefaultString("")
    String lastTransactionId();
}
