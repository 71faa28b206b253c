/*
 * Handles queued push notifications on JobIntentService's worker thread. Silent ones pass their
 * content body to a CacheWriter until their expiry time. Visible ones become a system notification
 * that opens the target activity named in the manifest. The notification travels in the work
 * intent and again in the tap intent under the same extra key. A replaceable controller, looked up
 * on each visible notification, decides whether to show it, which channel and activity to use, how
 * it looks and what tracking follows.
 */
package com.dratara.sdk.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonObject;
import com.obrito.plugin.CacheWriter;
import com.obrito.plugin.JsonUtils;
import com.obrito.plugin.SdkUtils;

public class GpNotificationJobService extends JobIntentService {

    public static void enqueueWork(Context context, GpPushNotification notification) {
        Intent intent = new Intent(context, GpNotificationJobService.class);
        intent.putExtra("gpsPnObj31990", (Parcelable) notification);
        // All work uses one fixed job ID, which JobIntentService requires to stay the same for a
        // given service class.
        enqueueWork(context, GpNotificationJobService.class, 83871, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;
        if (manager == null) {
            return;
        }

        GpPushNotification notification = intent.getParcelableExtra("gpsPnObj31990");
        if (notification == null) {
            return;
        }

        // Silent pushes never reach the notification manager; content is cached only when the
        // expiry parses to a time and the body parses to a non-null object, otherwise the push is
        // dropped.
        if (notification.isSilentPushNotification()) {
            JsonObject content = JsonUtils.parse(notification.getContentBody());
            Long expirationTime = notification.getCacheUntilTime();
            if (expirationTime != null && content != null) {
                CacheWriter cacheWriter = new CacheWriter(this, notification.getClientTypeId());
                cacheWriter.store(notification.getContentKey(), content, notification.getClientTypeId(), expirationTime);
            }
            return;
        }

        GpPnControl notificationControl = GpPnControl.getPnControl(this);
        Class<?> targetActivity = notificationControl.getPnTargetActivity(this);
        if (!notificationControl.canDisplayNotifications() || targetActivity == null) {
            return;
        }

        // Channels exist only from API 26; creating a channel whose ID already exists leaves that
        // channel in place, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationControl.getChannelID(), notificationControl.getChannelName() , NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        Intent notificationIntent = new Intent(this, targetActivity);
        notificationIntent.setData(Uri.parse(notification.getUriString()));
        notificationIntent.putExtra("script_type", notification.getScriptType());
        notificationIntent.putExtra("script_value", notification.getScriptValue());
        notificationIntent.putExtra("gpsPnObj31990", (Parcelable) notification);
        // Intents that differ in their data URI give distinct PendingIntents, and the URI encodes
        // message and IDs, so only notifications with identical URIs share one;
        // FLAG_UPDATE_CURRENT then replaces its extras with the latest.
        pendingIntent = PendingIntent.getActivity(this, 42974, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        manager.notify(SdkUtils.nextId(), notificationControl.buildNotification(this, notification, pendingIntent));
        notificationControl.doTracking(notification);
    }

}
