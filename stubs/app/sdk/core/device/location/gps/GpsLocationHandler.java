/*
 * Stand-in for the GPS location handler of a device SDK core (app.sdk.core, not served): it receives the fixes and
 * the NMEA state that the listeners in app.location.gps hand over, and keeps the latest.
 */
package app.sdk.core.device.location.gps;

import android.location.Location;

public class GpsLocationHandler {

    /** 1 once NMEA sentences arrive. */
    public volatile int nmeaState;

    private volatile Location location;

    public void updateLocation(Location location) {
        this.location = location;
    }
}
