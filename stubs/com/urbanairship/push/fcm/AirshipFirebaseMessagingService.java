/*
 * Stand-in for the Urban Airship SDK 9.x FCM message hook: Airship handles only its own pushes (those
 * carrying com.urbanairship.push.* keys); it posts their alert as a notification.
 */
package com.urbanairship.push.fcm;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class AirshipFirebaseMessagingService {
    public static void processMessageSync(Context context, RemoteMessage message) {
        if (message == null || message.getData() == null || !UAirship.isFlying()) return;
        String alert = message.getData().get(PushMessage.EXTRA_ALERT);
        if (alert == null || !UAirship.shared().getPushManager().isPushEnabled()) return;
        PushMessage push = new PushMessage(message.getData());
        int id = alert.hashCode();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(id, UAirship.shared().getPushManager().getNotificationFactory().createNotification(push, id));
    }
}
