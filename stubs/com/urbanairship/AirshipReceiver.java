/*
 * Stand-in for the Urban Airship SDK 9.x AirshipReceiver: the broadcast receiver the app subclasses to
 * hear about channel registration and notifications. The stand-in delivers ACTION_CHANNEL_CREATED
 * (extra EXTRA_CHANNEL_ID), sent when a channel id is first made at take-off.
 */
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_CHANNEL_CREATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";

    /**
     * This stub handles only the channel action and always reports it as created, so no push or
     * notification callbacks run from here, unlike the SDK's receiver, which dispatches them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CHANNEL_CREATED.equals(intent.getAction())) {
            String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
            if (channelId != null) onChannelCreated(context, channelId);
            else onChannelRegistrationFailed(context);
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        public NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    public static class ActionButtonInfo {
        private final String buttonId;

        public ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }
}
