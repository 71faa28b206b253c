/*
 * Initializes the SDK with only FirebaseFeature against a local stub backend and checks that a
 * push token the device's Firebase apps did not issue is refused, by waiting for the matching log
 * line.
 */
package com.dratara.sdk.fcm;

import android.app.Application;

import com.obrito.plugin.GpShopperSdk;
import com.obrito.plugin.SypiLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.StubBackend;

/** A push token no Firebase app of the device issued sends no device profile (the app's path: AppDeviceProfileTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseFeatureTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
        // Logging must be on, since the test observes the refusal only through ShadowLog.
        SypiLogger.setEnabled(true);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Scans every captured log item for the text, skipping items without a message.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void runWithToken(String token, int clientId) throws Exception {
        // Strips a single trailing slash from the stub's base URL before it is used as the host.
        String base = backend.baseUrl().replaceAll("/$", "");
        GpShopperSdk sdk = new GpShopperSdk.Builder(RuntimeEnvironment.getApplication())
                .setHostUrl(base).setClientKey("test-client-key").setClientName("0").setClientId(clientId)
                .disableSession()
                .addPlugin(new FirebaseFeature(token))
                .build();
        sdk.initializePlugins();
    }

    @Test
    public void aTokenNoFirebaseAppIssuedSendsNothing() throws Exception {
        runWithToken("not-a-token-of-this-app", 12);
        // Waits up to 15 seconds for the refusal; the supplier gives the failure message if it
        // never appears.
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.await(() -> logged("No Firebase instance for senderId"), 15000,
                () -> "the token was not refused");
    }
}
