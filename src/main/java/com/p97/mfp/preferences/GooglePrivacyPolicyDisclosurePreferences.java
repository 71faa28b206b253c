package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Stores whether the user accepted the privacy policy disclosure.
 */
@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface GooglePrivacyPolicyDisclosurePreferences {

    /**
     * False until acceptance is stored, so the disclosure counts as not accepted on a fresh
     * install.
     */
    @DefaultBoolean(false)
    boolean isAccepted();

}
