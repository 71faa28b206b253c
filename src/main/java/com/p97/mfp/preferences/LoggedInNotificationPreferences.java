/*
 * Declares one flag, hasLoggedInOnce, that reads false until it is set.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface LoggedInNotificationPreferences {
    @DefaultBoolean(false)
    boolean hasLoggedInOnce();
}
