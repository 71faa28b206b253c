/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging is not served on
 * Maven Central; on a device Google Play services delivers the pushes). A push arrives as a start of the service with
 * the action com.google.firebase.MESSAGING_EVENT (its string extras become the message data) and reaches
 * onMessageReceived; a new token arrives with com.google.firebase.messaging.NEW_TOKEN (extra "token").
 * The push provider is here too: a message sent to this device's push token (send), and the app's token when the app
 * starts Firebase (newToken), reach the app's messaging service (the one its package resolves for the action) as such a
 * start, on the app's main thread.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** A push to the token, its data as string extras; pushes to a token of no app of this device go nowhere. */
    public static void send(String token, Map<String, String> data) {
        if (!FirebaseInstanceId.getInstance().getToken().equals(token)) return;
        Intent push = new Intent(ACTION_MESSAGING_EVENT);
        for (Map.Entry<String, String> e : data.entrySet()) push.putExtra(e.getKey(), e.getValue());
        deliver(push);
    }

    /** The device's push token, handed to the app when it starts Firebase. */
    public static void newToken(String token) {
        deliver(new Intent(ACTION_NEW_TOKEN).putExtra("token", token));
    }

    /** Starts the app's messaging service, as the provider resolves it, with the intent on the main thread. */
    private static void deliver(Intent intent) {
        Application app = ActivityThread.currentApplication();
        String service = app.getPackageManager().resolveService(new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName()), 0).serviceInfo.name;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                FirebaseMessagingService started = (FirebaseMessagingService) Class.forName(service).getDeclaredConstructor().newInstance();
                started.attachBaseContext(app);
                started.onCreate();
                started.onStartCommand(intent, 0, 1);
                started.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
