/*
 * Declares two text settings, tenantId and enviroment, each with a fixed default that is returned
 * until another value is stored.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface EnviromentPreferences {

    @DefaultString("YOUR_TENANT_ID")
    String tenantId();

    @DefaultString("AU")
    String enviroment();

}
