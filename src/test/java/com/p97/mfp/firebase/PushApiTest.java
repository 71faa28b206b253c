/*
 * Signs in, then runs the app's instance-ID service with a token-refresh intent, so its handler
 * registers the current token for the user. Registration is proved by asking the backend to
 * unregister that token, which succeeds only for a registered one, retrying for up to 15 seconds.
 */
package com.p97.mfp.firebase;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp.network.ServicesFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A push token refresh registers the device's new token for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PushApiTest extends AppScreenTestSupport.SignsOut {

    @Test
    public void aRefreshedTokenIsRegisteredForTheSignedInUser() {
        AppScreenTestSupport.signIn();
        // create then startCommand delivers the refresh intent the way the system starts a
        // service, with flags 0 and start id 1.
        Robolectric.buildService(P97FirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);

        // The server removes a token only where it is registered.
        String token = FirebaseInstanceId.getInstance().getToken();
        // await repeats the unregister call until success is true or 15000 ms pass, then fails
        // with the message. An empty map is the call's second argument.
        AppScreenTestSupport.await(() -> new ServicesFactory().createBaseAuthorizedApiService()
                .unregisterToken(token, Map.of()).blockingFirst().success, 15000, () -> "the refreshed token was not registered");
    }
}
