package com.p97.mfp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's map view: without Play services a MapView never gets its map; here getMapAsync hands
 * the app a map object answered by {@link HostMaps}, and the lifecycle calls need no renderer.
 */
@Implements(value = MapView.class, isInAndroidSdk = false)
public class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(HostMaps.newMap()));
    }

    @Implementation protected void onCreate(Bundle savedInstanceState) { }
    @Implementation protected void onStart() { }
    @Implementation protected void onResume() { }
    @Implementation protected void onPause() { }
    @Implementation protected void onStop() { }
    @Implementation protected void onDestroy() { }
    @Implementation protected void onLowMemory() { }
    @Implementation protected void onSaveInstanceState(Bundle outState) { }
}
