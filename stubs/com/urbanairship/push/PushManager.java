/*
 * Stand-in for the Urban Airship SDK 9.x PushManager: push switches and the channel id. Without
 * Airship's servers the channel id is made here once (a random UUID kept in preferences) and
 * announced to the app's AirshipReceiver by ACTION_CHANNEL_CREATED.
 */
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "com.urbanairship.push";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private final NotificationFactory notificationFactory;
    private final SharedPreferences prefs;
    private boolean pushEnabled;
    private boolean userNotificationsEnabled;

    public PushManager(Context context) {
        notificationFactory = new NotificationFactory(context);
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CHANNEL_ID, null) == null) {
            String channelId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
            context.sendBroadcast(new Intent(AirshipReceiver.ACTION_CHANNEL_CREATED)
                    .setPackage(context.getPackageName())
                    .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, channelId));
        }
    }

    public String getChannelId() {
        return prefs.getString(KEY_CHANNEL_ID, null);
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }
}
