/*
 * Declares the stored map state: map type, zoom and a latitude/longitude pair. Until they are
 * written they read as the normal map type, zoom 16 and the fixed coordinates below.
 */
package com.p97.mfp.preferences;

import com.google.android.gms.maps.GoogleMap;

import org.androidannotations.annotations.sharedpreferences.DefaultFloat;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface MapPreferences {
    @DefaultInt(GoogleMap.MAP_TYPE_NORMAL)
    int type();
    @DefaultFloat(16)
    float zoom();
    @DefaultFloat(29.727068f)
    float latitude();
    @DefaultFloat(-95.556740f)
    float longitude();
}
