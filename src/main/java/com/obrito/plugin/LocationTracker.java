/*
 * Tracks the device position through a Google Play services GoogleApiClient and the fused location
 * API, and keeps the last accepted coordinates in static fields shared by every instance. The flow
 * runs connect, then onConnected, then requestLocationUpdates. That method needs a live activity,
 * a connected client, the SDK enabled flag and both location permissions, and otherwise asks for
 * fine location with request code 3576, whose answer comes back through
 * onRequestPermissionsResult. Each fix that moves at least a mile from the stored point replaces
 * it and, once the SDK is initialized, refreshes the offers repository. fetchLastLocation seeds
 * the same static coordinates without a client.
 */
package com.obrito.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Preferred update interval of five minutes, which is 300000 ms.
     */
    private final static long UPDATE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Updates are never delivered more often than once a minute, which is 60000 ms.
     */
    private final static long FASTEST_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * -1 marks an unknown coordinate; isLocationKnown needs both values to differ from it.
     */
    private static double lastLatitude = -1;
    private static double lastLongitude = -1;

    /**
     * Configured only by the Activity constructor; the no-arg constructor leaves it at defaults,
     * but that instance has no client to use it with.
     */
    private final LocationRequest locationRequest = new LocationRequest(); // NOSONAR
    /**
     * Held weakly so the tracker does not keep the activity alive; get can return null once it is
     * collected, and callers must handle that.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null); // NOSONAR

    /**
     * Null for the no-arg constructor, so every instance method that uses it checks for null
     * first.
     */
    private final GoogleApiClient apiClient;

    /**
     * Creates an inert tracker: connect, disconnect, update requests and location callbacks all
     * return early on the null client.
     */
    public LocationTracker() {
        this.apiClient = null;
    }

    public LocationTracker(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Location service not init correctly");

        locationRequest.setInterval(UPDATE_INTERVAL_MILLIS);
        locationRequest.setFastestInterval(FASTEST_INTERVAL_MILLIS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        setActivity(activity);

        // addApiIfAvailable lets the client build even when the location API is not available on
        // the device.
        this.apiClient = new GoogleApiClient.Builder(activity)
                .addApiIfAvailable(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public synchronized void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public static synchronized boolean isLocationKnown() {
        return (lastLatitude != -1 && lastLongitude != -1);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3576 matches the request code passed to requestPermissions in requestLocationUpdates;
        // results for other codes are ignored.
        if (apiClient != null && requestCode == 3576) {
            boolean hasPermission = false;
            // Index into grantResults, kept in step with the permissions array.
            int p = 0;
            for (String permission: permissions) {
                // A fine location grant settles the question at once and ends the loop.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)
                        && grantResults[p] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                    break;
                }

                // A coarse grant also counts but does not end the loop. Example: permissions
                // [COARSE, FINE] with results [GRANTED, DENIED] still yields true.
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)
                        && grantResults[p] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }

                ++p;
            }

            if (!hasPermission) {
                SypiLogger.debug("Location Permission", "Denied");
                return;
            }

            SypiLogger.debug("Location Permission", "Granted");
            // requestLocationUpdates checks again and registers only when both fine and coarse are
            // granted.
            requestLocationUpdates();
        }
    }

    public void requestLocationUpdates() {
        Activity activity = this.getActivity();
        if (null == activity) return;
        // Updates can only be registered on a connected client; onConnected calls this method
        // again once the connection completes.
        if (null == apiClient || !apiClient.isConnected()) {
            return;
        }

        SynchronyCore core = SynchronyCore.getInstance();
        // Nothing is registered while the SDK's enabled flag is off.
        if (!core.isEnabledFlag()) return;

        int permissionCheck = ActivityCompat.checkSelfPermission( activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int coarsePermissionCheck = ActivityCompat.checkSelfPermission( activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both permissions must be granted; otherwise only fine location is requested, and the
        // answer returns through onRequestPermissionsResult.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && coarsePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 3576);
        }
    }

    /**
     * Reads under the same lock that setActivity writes with.
     */
    synchronized Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null client or a null fix leaves the stored location unchanged.
        if (null == apiClient || location == null) {
            SypiLogger.debug("Google API Client", "Unknown last location");
            return;
        }

        // Before any fix this is the (-1, -1) marker, so the first fix is stored unless it lies
        // within a mile of that point.
        double[] oldLocation = getLastLocation();
        double oldLat = oldLocation[0];
        double oldLon = oldLocation[1];
        double newLat = location.getLatitude();
        double newLon = location.getLongitude();

        float[] dist = new float[1];
        // must be in meters
        float thresholdMeters = 1609.34F;
        Location.distanceBetween(oldLat, oldLon, newLat, newLon, dist);
        if (dist[0] < thresholdMeters) {
            // not far enough to trigger anything
            return;
        }

        // Stored before the initializer check, so the location is kept even while the SDK is not
        // yet initialized.
        setLastLocation(newLat, newLon);

        SypiLogger.debug("Google API Client", "Location: " + location.toString());

        final SynchronyCore core = SynchronyCore.getInstance();
        if (!core.getSdkInitializer().isInitialized()) return;

        // The refresh is handed to the SDK executor instead of running inside the location
        // callback.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                core.getOffersRepository().refresh();
            }
        });
    }

    /**
     * Returns a new array, so callers cannot change the stored fields; the class lock keeps
     * latitude and longitude a consistent pair.
     */
    public static synchronized double[] getLastLocation() {
        return new double[] { lastLatitude, lastLongitude };
    }

    private static synchronized void setLastLocation(double lat, double lon) {
        lastLatitude = lat;
        lastLongitude = lon;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Registration waits for this callback because requestLocationUpdates returns early while
        // the client is not connected.
        requestLocationUpdates();
    }

    /**
     * canConnect skips the call when the client is null, already connected or still connecting, so
     * repeated calls are harmless.
     */
    public void connect() {
        if (!canConnect()) return;

        apiClient.connect();
    }

    private boolean canConnect() {
        return (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting());
    }

    public void disconnect() {
        if (!isApiConnected()) return;
        apiClient.disconnect();
    }

    private boolean isApiConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * Removes this listener only; the client stays connected until disconnect is called.
     */
    public void stopLocationUpdates() {
        if (!isApiConnected()) return;

        SypiLogger.debug("Location Updates", "Removing");
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

    /**
     * Checks fine location only, unlike requestLocationUpdates, which also needs coarse.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tasks.await blocks and throws when called on the main thread; every throwable is swallowed,
     * so on failure the stored location simply stays as it was.
     */
    public static void fetchLastLocation(Context context) {
        if (!hasLocationPermission(context)) return;

        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            Location location = Tasks.await(client.getLastLocation());
            // A null last location, for example when the provider has no fix yet, leaves the
            // stored coordinates untouched.
            if (location != null) {
                setLastLocation(location.getLatitude(), location.getLongitude());
            }
        } catch (Throwable ignored) {}
    }
}
