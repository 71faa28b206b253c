/*
 * Forwards Android location callbacks to a shared GpsLocationHandler: each fix goes to
 * updateLocation, and each NMEA sentence sets the handler's nmeaState. Provider status callbacks
 * do nothing.
 */
package app.location.gps;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.sdk.core.device.location.gps.GpsLocationHandler;

public class LegacyLocationListener implements LocationListener, GpsStatus.NmeaListener {

    public final GpsLocationHandler handler;

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        // The sentence and timestamp are ignored; every call just writes 1.
        handler.nmeaState = 1;
    }
    public LegacyLocationListener(GpsLocationHandler gpsLocationHandler) {
        handler = gpsLocationHandler;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Exceptions from updateLocation are discarded, so none reaches the caller of this
        // callback.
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
