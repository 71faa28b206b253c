/*
 * Stands in for the Play services fused location client under Robolectric, reporting the static
 * location field as the device's place. getLastLocation returns an already-completed task with it.
 * requestLocationUpdates posts a single result to a looper, and removeLocationUpdates does
 * nothing. Tests can assign the volatile field before a start, and each call reads its value at
 * that moment.
 */
package com.p97.mfp;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's fused location provider (Play services): the device is at {@link #location}; the last
 * location is that one and location updates report it once.
 */
@Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
public class ShadowFusedLocationProviderClient {

    /** Where the host device is. */
    public static volatile Location location = at(-33.8700, 151.2070);

    /**
     * Builds a fix with provider "fused" and an accuracy of 10 metres. Its time is the wall clock
     * when at is called, so the default location carries the time its class was loaded.
     */
    public static Location at(double latitude, double longitude) {
        Location l = new Location("fused");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(location);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // A null looper falls back to the main looper. The result is posted, not delivered at
        // once, so the callback runs only after requestLocationUpdates has returned and the looper
        // is run. The lambda reads location when it runs.
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(
                () -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        // Updates are one-shot and nothing is registered, so there is nothing to remove.
        return Tasks.forResult(null);
    }
}
