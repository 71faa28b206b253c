package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultFloat;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Contains the configuration which locks the current
 * location to a particular location.  Useful for testing.
 */
@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface GPSLockPreferences {

    /**
     * When false, the coordinates below are ignored.
     */
    @DefaultBoolean(false)
    boolean locked();

    /**
     * The default coordinates are kept only as fallbacks for when the lock is on.
     */
    @DefaultFloat(29.727068f)
    float latitude();

    @DefaultFloat(-95.556741f)
    float longitude();

}
