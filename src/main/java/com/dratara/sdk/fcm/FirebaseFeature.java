/*
 * Runs as a background plugin step that picks a Firebase app matching the configured sender ID,
 * waits for that app's instance-ID token and sends it to the SDK in a device profile. The
 * constructor rejects a null or empty sender ID, so the lookup can compare against it without a
 * null check. Having no initialized apps or no matching app ends in a logged error and an early
 * return, and any Throwable thrown along the way is caught and logged.
 */
package com.dratara.sdk.fcm;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obrito.plugin.SdkPlugin;
import com.obrito.plugin.SdkUtils;
import com.obrito.plugin.SypiLogger;

import java.util.List;

public class FirebaseFeature extends SdkPlugin {

    private final String gcmSenderId;

    public FirebaseFeature(String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            throw new IllegalArgumentException("Sender Id can not be null or empty");
        }
        this.gcmSenderId = senderId;
    }

    @Override
    public void doInBackground() {
        try {

            List<FirebaseApp> firebaseApps = FirebaseApp.getApps(getContext().getApplicationContext());
            if (firebaseApps.size() <= 0) {
                SypiLogger.errorTagged("", "<--No Firebase instances are initialized");
                return;
            }

            FirebaseApp firebaseInstance = null;
            // Keeps the first non-null app whose sender ID matches ignoring case, or whose current
            // instance-ID token equals the configured string exactly; any later match is ignored.
            for (FirebaseApp firebaseApp : firebaseApps) {
                if (firebaseApp == null) {
                    continue;
                }
                String instanceSenderId = firebaseApp.getOptions().getGcmSenderId();
                // The host hands over its device push token (SdkInitializer.createFirebaseFeature): the app that issued it matches too.
                if (gcmSenderId.equalsIgnoreCase(instanceSenderId)
                        || gcmSenderId.equals(FirebaseInstanceId.getInstance(firebaseApp).getToken())) {
                    firebaseInstance = firebaseApp;
                    break;
                }
            }

            if (firebaseInstance == null) {
                SypiLogger.errorTaggedFormatted("", "<--No Firebase instance for senderId: %s was initialized", gcmSenderId);
                return;
            }

            FirebaseInstanceId instance = FirebaseInstanceId.getInstance(firebaseInstance);
            Task<InstanceIdResult> idResult = instance.getInstanceId();
            // Tasks.await blocks until the token task finishes and throws if the task failed or if
            // it is called on the main thread; the catch below logs that and no profile is sent.
            Tasks.await(idResult);
            String token = idResult.getResult().getToken();
            SdkUtils.createProfile(getSdk(), token).send();
            SypiLogger.debugFormatted("", "<--Firebase device profile save was successful: %s", token);

        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
    }

}
