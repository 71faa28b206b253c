/*
 * Forwards Android location callbacks to a shared GpsLocationHandler, taking NMEA sentences
 * through OnNmeaMessageListener: each fix goes to updateLocation and each sentence sets nmeaState.
 * Provider status callbacks do nothing.
 */
package app.location.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import app.sdk.core.device.location.gps.GpsLocationHandler;

public class NmeaLocationListener implements LocationListener, OnNmeaMessageListener {

    public final GpsLocationHandler handler;
    @Override
    public void onNmeaMessage(String message, long timestamp) {
        // Message content and timestamp are unused; every message writes 1.
        handler.nmeaState = 1;
    }
    public NmeaLocationListener(GpsLocationHandler gpsLocationHandler) {
        handler = gpsLocationHandler;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Exceptions from updateLocation are swallowed so they never propagate out of
        // onLocationChanged.
        try {
            handler.updateLocation(location);
        } catch (Exception ignored) {}
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
