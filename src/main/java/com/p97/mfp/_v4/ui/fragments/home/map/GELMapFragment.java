/*
 * Base fragment for Google Map screens. It owns the MapView, forwards lifecycle calls to it, and
 * receives fused location updates while resumed. onMapReady stores the map and registers this
 * fragment for camera, click, marker and info-window events, whose handlers here do nothing or
 * return defaults, for subclasses to override. Each location result updates mLastLocation. The
 * first fix after a null location triggers firstLocationIsFound, and the first fix of the instance
 * also requests interstitial offers. A pause of five minutes or more makes the next result count
 * as a first fix again. zoomToFitStation buckets the user-to-station distance into levels 1 to 8.
 * It reframes the camera only when the bucket changes and isCameraMovedManually is false.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.MapUtils;

import java.util.ArrayList;

public abstract class GELMapFragment<T extends GELMapPresenter> extends PresenterFragment<T>
        implements GELMapMVPView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnMapClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    protected MapView mapview;

    protected ConstraintLayout container;

    protected ConstraintLayout constraintlayout_map;

    protected FilledActionButton filledactionbutton_my_location;

    protected GoogleMap mGoogleMap;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * zoomLevel is the current distance bucket from setZoomLevel. prevZoomLevel is the last bucket
     * the camera was fitted to, and an equal bucket skips re-fitting. Both start at 6, so a first
     * station 1601 to 2600 m away is not fitted.
     */
    private int zoomLevel = 6;
    private int prevZoomLevel = zoomLevel;

    protected Location mLastLocation;

    /**
     * This is padding material in pixels. onCreateView replaces it with 140 dp converted to
     * pixels, for example 420 px at density 3.0, and 150 is only a fallback.
     */
    private int homeScreenOverlayHeightInPixels = 150;
    /**
     * Only read here. When it is true, zoomToFitStation leaves the camera where it is.
     */
    protected boolean isCameraMovedManually = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapview = (MapView) view.findViewById(R.id.mapview);

        this.container = view.findViewById(R.id.container);
        this.constraintlayout_map = view.findViewById(R.id.constraintlayout_map);

        filledactionbutton_my_location = view.findViewById(R.id.filledactionbutton_my_location);
        // MapView needs its own onCreate with the saved state before getMapAsync. onMapReady
        // arrives later and asynchronously.
        mapview.onCreate(savedInstanceState);
        mapview.getMapAsync(this);
        // The client is created here, and startLocationUpdates and stopLocationUpdates rely on it.
        // Both therefore require onCreateView to have run first.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // This needs resources, so it is computed once the view exists rather than when the field
        // is initialized.
        homeScreenOverlayHeightInPixels = getHomeScreenOverlayHeightInPixels();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView must receive every lifecycle call of its host. The methods below forward start,
        // resume, pause, stop, destroy and low-memory in the same way.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapview.onStart();
    }


    /**
     * Wall-clock time of the last pause, or -1 when there is no long pause still pending.
     */
    protected long lastPauseTime = -1;

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
        // A short pause is forgotten here. A pause of five minutes or more is kept, so the next
        // location result can clear mLastLocation.
        if (!isNeedToRefreshBackground()) {
            lastPauseTime = -1;
        }

        // Updates flow only between onResume and onPause.
        startLocationUpdates(getContext());

    }

    @Override
    public void onPause() {
        super.onPause();

        // The pause time is recorded before updates stop so that isNeedToRefreshBackground can
        // measure the time away.
        lastPauseTime = System.currentTimeMillis();
        mapview.onPause();
        stopLocationUpdates();
    }


    /**
     * True only when a pause was recorded and at least 300000 ms have passed since it. For
     * example, resuming 299999 ms after the pause gives false, and 300000 ms gives true.
     */
    public boolean isNeedToRefreshBackground() {
        if (lastPauseTime == -1) return false;
        return System.currentTimeMillis() - lastPauseTime >= (1000 * 60 * 5);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapview.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed before the fragment's view is torn down.
        mapview.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapview.onLowMemory();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_map;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;

        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.setOnCameraMoveStartedListener(this);
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setInfoWindowAdapter(this);
        mGoogleMap.setOnInfoWindowClickListener(this);
        mGoogleMap.setOnMarkerClickListener(this);

        /**
         * Enable layers & process some settings
         */
        try {
            // Without location permission this throws SecurityException. The map then runs without
            // the blue-dot layer, and the map's own my-location button is hidden either way.
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        } catch (SecurityException se) {
            // location permission not granted; the map works without the my-location layer
        }
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);


        try {
            // Any exception from MapsInitializer is swallowed, so map setup still completes.
            MapsInitializer.initialize(getContext());
        } catch (Exception e) {

        }


    }

    /**
     * Set after the first fix triggers the interstitial request. It is never reset, so that
     * request happens at most once per fragment instance.
     */
    private Boolean haveLoadedInterstitial = false;

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    public int getHomeScreenOverlayHeightInPixels() {
        // Converts 140 dp to pixels using the display density, truncating the result. At density
        // 2.625 this gives 367 px (from 367.5).
        int pixel = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        return pixel;
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public void onCameraMoveStarted(int reason) {
    }


    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Null results are dropped here. Everything else is forwarded to the fragment's overridable
     * hooks.
     */
    protected LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            if (locationResult != null) {

                GELMapFragment.this.onLocationResult(locationResult);
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {

            GELMapFragment.this.onLocationAvailability(locationAvailability);
        }
    };

    protected void onLocationAvailability(LocationAvailability locationAvailability) {

    }

    protected void onLocationResult(LocationResult locationResult) {

        // After a long pause, the known location is cleared so the next fix counts as a first fix
        // and the map recenters on it.
        if (isNeedToRefreshBackground()) {
            mLastLocation = null;
            lastPauseTime = -1;

        }

        if (locationResult != null) {


            // only the first reported location is used
            for (Location location : locationResult.getLocations()) {

                // A fix counts as first only when no previous location is known.
                boolean needReloadData = mLastLocation == null;

                mLastLocation = location;

                if (!haveLoadedInterstitial) {
                    // The interstitial request uses this fix and is made at most once, no matter
                    // how many results follow.
                    getMainActivity().getPresenter().getInterstitialOffers(mLastLocation, getMainActivity().interstitialLoaded);
                    haveLoadedInterstitial = true;
                }
                if (needReloadData) {
                    firstLocationIsFound(location);
                }
                break;
            }
        }
    }


    /**
     * Example: with the user 500 m from the station, the bucket is 3. If the previous bucket was 6
     * and the camera was not moved manually, the camera is refitted and 3 becomes the previous
     * bucket. A later call at 550 m is still bucket 3, so nothing happens.
     */
    protected void zoomToFitStation(Location mStationLocation) {

        setZoomLevel(mStationLocation);

        if (!isCameraMovedManually) {

            if (zoomLevel != prevZoomLevel) {

                prevZoomLevel = zoomLevel;
                fitZoomAndPositionToMapByMarkers(mStationLocation);
            }

        }


    }

    /**
     * Buckets the distance in whole meters into levels 1 (0 to 75 m) through 8 (over 7500 m).
     * Fractions are truncated first, so 75.9 m counts as 75 and gives 1. With no known user
     * location it returns 4 and leaves zoomLevel unchanged.
     */
    private int setZoomLevel(Location destination) {
        if (mLastLocation == null) {
            return 4;
        }
        int distane = (int) MapUtils.calculateDistanceInMetersBetween(mLastLocation, destination);


        if (isBetween(distane, 0, 75)) {

            zoomLevel = 1;
        } else if (isBetween(distane, 76, 400)) {

            zoomLevel = 2;
        } else if (isBetween(distane, 401, 600)) {
            zoomLevel = 3;
        } else if (isBetween(distane, 601, 1100)) {

            zoomLevel = 4;
        } else if (isBetween(distane, 1101, 1600)) {

            zoomLevel = 5;
        } else if (isBetween(distane, 1601, 2600)) {

            zoomLevel = 6;
        } else if (isBetween(distane, 2601, 7500)) {

            zoomLevel = 7;
        } else if (distane > 7500) {

            zoomLevel = 8;
        }

        return zoomLevel;
    }

    /**
     * Beyond 35 miles the map is simply centered on the station. Otherwise the camera animates to
     * a bounds box around the user and the station.
     */
    protected void fitZoomAndPositionToMapByMarkers(Location stationLocation) {

        /**
         * When the station is far away, just center the map on it
         */
        if (MapUtils.calculateDistanceInMilesBetween(mLastLocation, stationLocation) > 35) {
            centerMapOnLocation(stationLocation.getLatitude(), stationLocation.getLongitude());
            return;
        }
        /**
         * Prepare position bounds
         */

        ArrayList<Location> mapMarkerLocations = new ArrayList<>();
        mapMarkerLocations.add(mLastLocation);
        mapMarkerLocations.add(stationLocation);


        int leftMostMarkerAltitude = Integer.MAX_VALUE;
        int bottomMostMarkerAltitude = Integer.MIN_VALUE;
        int rightMostMarkerAltitude = Integer.MAX_VALUE;
        int topMostMarkerAltitude = Integer.MIN_VALUE;

        /** Search for the min and max latitude and longitude */
        for (Location marker : mapMarkerLocations) {

            // Coordinates are scaled by 1e6 and truncated to ints. leftMost and topMost track the
            // minimum and maximum latitude, and rightMost and bottomMost track the minimum and
            // maximum longitude. For example, user (10.0, 20.0) and station (10.01, 19.99) give
            // south-west (10.0, 19.99) and north-east (10.01, 20.0).
            int lat = (int) (marker.getLatitude() * 1E6);
            int lon = (int) (marker.getLongitude() * 1E6);

            topMostMarkerAltitude = Math.max(lat, topMostMarkerAltitude);
            leftMostMarkerAltitude = Math.min(lat, leftMostMarkerAltitude);
            bottomMostMarkerAltitude = Math.max(lon, bottomMostMarkerAltitude);
            rightMostMarkerAltitude = Math.min(lon, rightMostMarkerAltitude);
        }

        /** Prepare SouthWest and NorthEast points */
        LatLng southWest = new LatLng(leftMostMarkerAltitude / 1E6, rightMostMarkerAltitude / 1E6);
        LatLng northEast = new LatLng(topMostMarkerAltitude / 1E6, bottomMostMarkerAltitude / 1E6);

        /**
         * Create zone shotcut in bounds and move camera into it
         */
        LatLngBounds bounds = new LatLngBounds(southWest, northEast);

        // Falls back to 150 px if the dp conversion produced zero or less.
        if (homeScreenOverlayHeightInPixels <= 0) {

            homeScreenOverlayHeightInPixels = 150;
        }

        Log.v("TAG", "pixels" + homeScreenOverlayHeightInPixels);

        try {


            // Padding is 45% of the overlay height on API 22 and below, and 70% above that. For
            // 420 px this gives 189 or 294 px. Max zoom is capped at 16 during the animation and
            // raised to 18 when it finishes or is cancelled, so a small box does not zoom in
            // further than 16.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                mGoogleMap.setMaxZoomPreference(16);
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (homeScreenOverlayHeightInPixels * 0.45)), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        mGoogleMap.setMaxZoomPreference(18.0F);
                    }

                    @Override
                    public void onCancel() {
                        mGoogleMap.setMaxZoomPreference(18.0F);
                    }
                });
            } else {
                mGoogleMap.setMaxZoomPreference(16);
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (homeScreenOverlayHeightInPixels * 0.7)), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        mGoogleMap.setMaxZoomPreference(18.0F);
                    }

                    @Override
                    public void onCancel() {
                        mGoogleMap.setMaxZoomPreference(18.0F);
                    }
                });
            }
        } catch (java.lang.IllegalStateException ex) {

            Log.v("TAG", "pixels overlay" + homeScreenOverlayHeightInPixels);
            ex.printStackTrace();
        } catch (RuntimeException ex) {

            ex.printStackTrace();
        }

    }


    /**
     * Hook for the first fix that, by default, centers the map on it. Subclasses may override it
     * to load data.
     */
    protected void firstLocationIsFound(Location location) {

        MapUtils.centerMapOnMyLocation(mGoogleMap, location);
    }

    public Location getLocation() {
        return mLastLocation;
    }


    private void startLocationUpdates(Context context) {

        // Without fine or coarse location permission this returns quietly, and nothing is
        // delivered until a later resume finds permission granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return;
        }
        // A null looper delivers callbacks on the calling thread's looper, which is the main
        // thread when called from onResume.
        mFusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
    }


    private void stopLocationUpdates() {
        // Removing the same callback object that was registered stops delivery.
        mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    protected LocationRequest createLocationRequest() {
        // Requests high-accuracy updates roughly every 1000 ms, never faster than every 500 ms,
        // and only after the device has moved at least 3 m.
        LocationRequest locationRequest = new LocationRequest();

        locationRequest.setSmallestDisplacement(3);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }


    /**
     * Takes the bounds' diagonal in miles times 0.6, with a minimum of 3. For example, a 10-mile
     * diagonal gives 6, and a 4-mile diagonal gives 2.4, which is raised to 3.
     */
    protected double getSearchRadius(LatLngBounds bounds) {
        double radius = MapUtils.convertMetersToMiles(SphericalUtil.computeDistanceBetween(bounds.northeast, bounds.southwest)) * 0.6;
        radius = radius < 3 ? 3 : radius;

        return radius;
    }

    public void centerMapOnLocation(double latitude, double longitude) {

        MapUtils.centerMapOnLocation(mGoogleMap, latitude, longitude);
    }


    public void centerMapOnLocationWithDefaultZoom(double latitude, double longitude) {

        MapUtils.centerMapOnLocationWithDefaultZoom(mGoogleMap, latitude, longitude);
    }

    /**
     * Both ends are inclusive, so 75 is in 0 to 75 and 76 starts the next range.
     */
    private boolean isBetween(int distane, int min, int max) {
        return distane >= min && distane <= max;
    }
}
