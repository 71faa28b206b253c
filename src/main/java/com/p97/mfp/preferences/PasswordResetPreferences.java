/*
 * Declares one flag, hasResetPassword, that reads false until it is written.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface PasswordResetPreferences {
    @DefaultBoolean(false)
    boolean hasResetPassword();
}
