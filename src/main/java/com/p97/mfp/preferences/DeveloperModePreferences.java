/*
 * Declares two developer switches, both false until true is stored; DeveloperModePreferences_
 * reads them under the same method-named keys with the same defaults.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Contains parameters and settings related to development processes.
 */
@SharedPref (value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface DeveloperModePreferences {

    @DefaultBoolean (false)
    boolean showV4TranslationKeys();

    @DefaultBoolean (false)
    boolean highlightV4Translations();

}
