/*
 * Moves a Google Map camera to a set of points, a single point or a device location, and measures
 * distances between locations. The single-point methods that take raw coordinates or a Location
 * first switch off the compass, map toolbar and my-location button before animating. Every
 * single-point method skips a point with a zero coordinate. The distance helpers go through
 * Location.distanceBetween and can convert the meters to miles.
 */
package com.p97.mfp.ui.utils;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapUtils {

    public static void centerMapOnLatLngs(GoogleMap map, LatLng... latLngs) {
        centerMapOnLatLngs(map, null, latLngs);
    }

    /**
     * The camera fits a box around every given point with 20 pixels of padding, and the callback
     * may be null. With no points, the bounds builder fails on build().
     */
    public static void centerMapOnLatLngs(GoogleMap map, GoogleMap.CancelableCallback callback, LatLng... latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng ll : latLngs) {
            builder.include(ll);
        }

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20), callback);

    }

    public static void centerMapOnMyLocation(GoogleMap map, Location myLocation) {
        centerMapOnMyLocation(map, myLocation, null);
    }

    public static void centerMapOnLocation(GoogleMap map, double latitude, double longitude){
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        LatLng ll = new LatLng(latitude, longitude);
        // The camera stays put when either coordinate is exactly 0, so (0, 51.5) is ignored as
        // well as (0, 0).
        if (ll.latitude != 0 && ll.longitude != 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15));
        }
    }

    public static void centerMapOnLocationWithDefaultZoom(GoogleMap map, double latitude, double longitude){
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        LatLng ll = new LatLng(latitude, longitude);
        if (ll.latitude != 0 && ll.longitude != 0) {
            // Reuses the current zoom level, so only the center changes.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, map.getCameraPosition().zoom));
        }
    }

    public static void centerMapOnMyLocation(GoogleMap map, Location myLocation, GoogleMap.CancelableCallback callback) {
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // The UI settings are still applied for a null location; only the camera move is skipped.
        if (myLocation == null) {
            return;
        }

        LatLng ll = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        if (ll.latitude != 0 && ll.longitude != 0) {
            // A null callback goes to the animateCamera overload that takes none.
            if (callback != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15), callback);
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15));
            }
        }
    }

    /**
     * Leaves the UI settings as they are and passes the callback through unchanged, null included.
     */
    public static void centerMapOnLocation(GoogleMap map, LatLng loc, int zoomLevel, GoogleMap.CancelableCallback callback) {
        if (loc.latitude != 0 && loc.longitude != 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, zoomLevel), callback);
        }
    }

    public static String buildMapImageUrl(double latitude, double longitude) {
        // Builds a Static Maps request centered on the point at zoom 17 and 800x800 pixels. The
        // doubles are appended in Java's default string form.
        return "http://maps.google.com/maps/api/staticmap?center="+latitude+","+longitude+"&zoom=17&size=800x800&sensor=false";
    }

    public static final float calculateDistanceInMetersBetween(Location currentGo, Location stationGo) {
        float []result = new float[1];
        // distanceBetween writes the distance in meters to result[0]. One slot is enough, since
        // bearings only go into longer arrays.
        Location.distanceBetween(currentGo.getLatitude(), currentGo.getLongitude(), stationGo.getLatitude(), stationGo.getLongitude(), result);
        return result[0];
    }

    public static final float calculateDistanceInMilesBetween(Location currentGo, Location stationGo) {
        return (float) convertMetersToMiles(calculateDistanceInMetersBetween(currentGo, stationGo));
    }

    public static double convertMetersToMiles(double meters){
        // Divides by 1609.344 meters per international mile, so 5000 m gives about 3.107 miles.
        return meters/1609.344;
    }
}
