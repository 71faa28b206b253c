package app.location.gps;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.sdk.core.device.location.gps.GpsLocationHandler;

public class LegacyLocationListener implements LocationListener, GpsStatus.NmeaListener {

    public final GpsLocationHandler handler;

    @Override
    public void onNmeaReceived(long l, String s) {
        handler.nmeaState = 1;
    }
    public LegacyLocationListener(GpsLocationHandler gpsLocationHandler) {
        handler = gpsLocationHandler;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            handler.updateLocation(location);
        } catch (Exception ignored) {}
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
