package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Registering the device's push token for the signed-in user and removing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushApiTest extends BackendTestBase {

    @Test
    public void aRegisteredTokenCanBeRemoved() {
        signIn();
        assertTrue(api().sendFirebaseTokenV4(Map.of("token", "fcm-token-1", "platform", "android")).blockingFirst().success);
        assertTrue(api().unregisterToken("fcm-token-1", Map.of()).blockingFirst().success);
    }
}
