/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid is not served on Maven Central; on a device the
 * token comes from Google's push servers). Each Firebase app of the process gets one instance id and one push token,
 * made here and kept for the life of the process; the app's own (the default app's) is handed to the app's messaging
 * service when the app starts Firebase (FirebaseApp.initializeApp), as the push provider hands a new token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final Map<String, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private final String id;
    private final String token;

    private FirebaseInstanceId(String senderId) {
        this.id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        this.token = id + ":" + (senderId != null ? senderId : "local") + "-" + UUID.randomUUID();
    }

    /** The instance of the default app (of the process, when no default app is set up). */
    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            app = null;
        }
        return app != null ? getInstance(app) : instanceFor(FirebaseApp.DEFAULT_APP_NAME, null);
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        return instanceFor(app.getName(), app.getOptions() != null ? app.getOptions().getGcmSenderId() : null);
    }

    private static FirebaseInstanceId instanceFor(String name, String senderId) {
        FirebaseInstanceId instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new FirebaseInstanceId(senderId);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
