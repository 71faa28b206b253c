package com.p97.mfp;

import android.content.Context;

import com.google.android.gms.maps.MapsInitializer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's maps initialisation: connects the camera-update and bitmap-descriptor factories to
 * {@link HostMaps} instead of Play services.
 */
@Implements(value = MapsInitializer.class, isInAndroidSdk = false)
public class ShadowMapsInitializer {

    @Implementation
    protected static int initialize(Context context) {
        HostMaps.initializeFactories();
        return 0;
    }
}
