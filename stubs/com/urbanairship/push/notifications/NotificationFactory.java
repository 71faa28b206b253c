/*
 * Stand-in for the Urban Airship SDK 9.x NotificationFactory: builds the notification for a push
 * (its alert as text) on the Airship channel.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

/**
 * Builds an auto-cancelling notification that shows the push alert, on Airship's configured
 * channel or else the default one, and decodes and adds a non-zero large-icon resource.
 */
public class NotificationFactory {

    private final Context context;
    private int largeIcon;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        String channel = UAirship.isFlying() && UAirship.shared().getAirshipConfigOptions().notificationChannel != null
                ? UAirship.shared().getAirshipConfigOptions().notificationChannel : "com.urbanairship.default";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentText(message.getAlert())
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setAutoCancel(true);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        return builder.build();
    }
}
