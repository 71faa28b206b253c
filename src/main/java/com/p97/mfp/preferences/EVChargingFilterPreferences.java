/*
 * Declares the saved station filter choices: three on/off filters that start false, and an integer
 * minChargingSpeed that starts at 0. Each is read back under a key named after its method.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface EVChargingFilterPreferences {

    @DefaultBoolean(false)
    boolean filterAvailableNow();

    @DefaultBoolean(false)
    boolean filterChargeWithMobile();

    @DefaultBoolean(false)
    boolean filterChargeWithRFID();

    @DefaultInt(0)
    int minChargingSpeed();
}
