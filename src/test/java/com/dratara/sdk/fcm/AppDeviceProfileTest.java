package com.dratara.sdk.fcm;

import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrito.plugin.PlayServicesShadows;
import com.obrito.plugin.SynchronyPlugIn;
import com.obrito.plugin.SypiLogger;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

/** With the card plug-in on, the main screen starts it and the device's push token reaches its server as the device profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class, shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, PlayServicesShadows.Installer.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
public class AppDeviceProfileTest {

    @Test
    public void theMainScreenStartsThePlugInWithTheDevicesPushToken() {
        SypiLogger.setEnabled(true);
        Application.getFeaturePreferences().edit().featureSyPiEnabled().put(true)
                .featureSypiClientKey().put("test-client-key").apply();
        String base = ScreensATestSupport.backend().baseUrl();
        SynchronyPlugIn.getInstance().setServicesDomain(base.substring(0, base.length() - 1));
        MainActivity main = ScreensATestSupport.launchMain();
        String sent = "device profile save was successful: " + FirebaseInstanceId.getInstance().getToken();
        long end = System.currentTimeMillis() + 20000;
        while (ShadowLog.getLogs().stream().noneMatch(l -> l.msg != null && l.msg.contains(sent))
                && System.currentTimeMillis() < end) {
            ScreensATestSupport.settle(main);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(sent)));
    }
}
