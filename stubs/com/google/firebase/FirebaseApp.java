/*
 * Stand-in for Firebase core's FirebaseApp (com.google.firebase:firebase-common is not served on Maven Central).
 * Keeps the initialized apps of this process. As on a device, the default app is set up on first use from the
 * app's resources (string google_app_id / gcm_defaultSenderId) when they are defined; set up by the app's start
 * (initializeApp), it hands the app's messaging service the device's push token, as Firebase's start does.
 */
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        FirebaseApp app = new FirebaseApp(name, options);
        APPS.put(name, app);
        return app;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    /** The default app from the resources, or null when they define none; the app's messaging service gets the push token. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        FirebaseApp app = defaultApp(context);
        if (app != null) FirebaseMessagingService.newToken(FirebaseInstanceId.getInstance(app).getToken());
        return app;
    }

    private static FirebaseApp defaultApp(Context context) {
        if (APPS.containsKey(DEFAULT_APP_NAME)) {
            return APPS.get(DEFAULT_APP_NAME);
        }
        String senderId = resourceString(context, "gcm_defaultSenderId");
        if (senderId == null) {
            return null;
        }
        return initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId(resourceString(context, "google_app_id"))
                .setGcmSenderId(senderId)
                .build());
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        defaultApp(context);
        return new ArrayList<>(APPS.values());
    }

    public static synchronized FirebaseApp getInstance() {
        FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return app;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    private static String resourceString(Context context, String name) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources res = app.getResources();
        int id = res.getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? null : res.getString(id);
    }
}
