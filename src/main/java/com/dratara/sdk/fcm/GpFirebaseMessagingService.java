/*
 * Receives Firebase data messages, builds a push notification from the message field and the JSON
 * in the extras field, and queues it for the job service to display or cache.
 */
package com.dratara.sdk.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.dratara.sdk.pushnotification.GpNotificationJobService;
import com.dratara.sdk.pushnotification.GpPushNotification;
import com.obrito.plugin.JsonUtils;
import com.obrito.plugin.SypiLogger;

import java.util.Map;

public class GpFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String message = data.get("message");
            String extras = data.get("extras");
            JsonObject jsonExtras = JsonUtils.parse(extras);
            GpPushNotification notification;
            try {
                // The constructor throws when the parsed extras object is null; the catch logs
                // that and the message is dropped without being queued.
                notification = new GpPushNotification(jsonExtras, message);
                GpNotificationJobService.enqueueWork(this, notification);
            } catch (Throwable t) {
                SypiLogger.logException(t);
            }
        } else {
            SypiLogger.errorTagged("", "Fcm Data was null or empty");
        }
    }

}
