/*
 * Starts the whole app the way the launcher would, in a fresh Robolectric process with maps,
 * location, Play services and the plug-in installer shadowed, and waits for the log line reporting
 * the device profile saved with the current push token.
 */
package com.dratara.sdk.fcm;

import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrito.plugin.PlayServicesShadows;
import com.obrito.plugin.SypiLogger;
import com.p97.mfp.AppStart;
import com.p97.mfp.ShadowFusedLocationProviderClient;
import com.p97.mfp.ShadowGoogleApiAvailability;
import com.p97.mfp.ShadowMapView;
import com.p97.mfp.ShadowMapsInitializer;
import com.p97.mfp.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The app's start from the launcher starts the card plug-in (the tenant has it on), and the device's push token reaches its server as the device profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class,
        ShadowFusedLocationProviderClient.class, PlayServicesShadows.Installer.class}, qualifiers = "w360dp-h640dp-mdpi")
public class AppDeviceProfileTest {

    @Test
    public void theAppsStartStartsThePlugInWithTheDevicesPushToken() throws Exception {
        // Turns on the plug-in's logging, which this test needs in order to see the save in
        // ShadowLog.
        SypiLogger.setEnabled(true);
        AppStart.newProcess();
        AppStart.start(AppStart.launcherIntent(), null);
        String sent = "device profile save was successful: " + FirebaseInstanceId.getInstance().getToken();
        // Idles the app in a loop for up to 20 seconds of wall time, stopping early once the
        // expected line is logged.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowLog.getLogs().stream().noneMatch(l -> l.msg != null && l.msg.contains(sent))
                && System.currentTimeMillis() < end) {
            AppStart.idle();
        }
        // The process is ended before the assertion, so it is torn down whether or not the line
        // appeared.
        AppStart.endProcess();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(sent)));
    }
}
