package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Responsible to keep access to initially loaded parameters
 */
@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface InitialParametersPreferences {

    /**
     * Indicates if initial parameters were loaded from assets.
     *
     * @return true if parameters were loaded, otherwise false
     */
    @DefaultBoolean(false)
    boolean isLoadedFromAssets();

    /**
     * Returns version code,at which parameters were loaded from
     * assets.
     *
     * @return version code or {@code -1} if parameters are not loaded
     * from assets
     */
    @DefaultInt(-1)
    int versionCode();

    /**
     * Returns version name,at which parameters were loaded from
     * assets.
     *
     * @return version name or {@code empty} if parameters are not loaded
     * from assets
     */
    @DefaultString("")
    String versionName();

    /**
     * Indicates if device has available finger print hardware.
     *
     * @return true if device has available finger print hardware,
     * otherwise false
     */
    @DefaultBoolean(false)
    boolean isFingerHardwareDetected();

}
