/*
 * Checks under Robolectric that two listener kinds each feed a GpsLocationHandler. The NMEA
 * listener gets a sentence before a fix, and the legacy listener gets the fix before its sentence;
 * each must leave nmeaState at 1.
 */
package app.location.gps;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sdk.core.device.location.gps.GpsLocationHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsListenersTest {

    @Test
    public void fixesAndNmeaReachTheHandler() {
        GpsLocationHandler handler = new GpsLocationHandler();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.86);
        fix.setLongitude(151.21);

        NmeaLocationListener nmea = new NmeaLocationListener(handler);
        nmea.onNmeaMessage("$GPGGA,...", 0L);
        nmea.onLocationChanged(fix);
        assertEquals(1, handler.nmeaState);

        // A fresh handler keeps the second check apart from the state the first listener left.
        GpsLocationHandler legacyHandler = new GpsLocationHandler();
        LegacyLocationListener legacy = new LegacyLocationListener(legacyHandler);
        legacy.onLocationChanged(fix);
        // The legacy callback takes the timestamp first and the sentence second, the reverse of
        // onNmeaMessage above.
        legacy.onNmeaReceived(0L, "$GPRMC,...");
        assertEquals(1, legacyHandler.nmeaState);
    }
}
