/*
 * Configures the Airship SDK for the app and holds two manual test helpers. The SDK calls
 * createAirshipConfigOptions to build keys, icons, channel and log levels from the app's feature
 * preferences. Once the shared instance exists, it calls onAirshipReady to set up the notification
 * channel, in-app message display and deep link handling. Push and in-app messaging are switched
 * on or off from feature flags read at that moment. pushFakeNotification and testInnAppMessage are
 * static and need the shared UAirship instance to be ready before they are called.
 */
package com.p97.mfp.urbanairship;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.automation.Triggers;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageScheduleInfo;
import com.urbanairship.iam.banner.BannerDisplayContent;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The SDK calls these hooks, not app code, and it builds the config options before onAirshipReady
 * runs.
 */
public class UrbanAirshipAutopilot extends Autopilot {
    private static final String NO_BACKUP_PREFERENCES = "com.urbanairship.sample.no_backup";
    private static final String FIRST_RUN_KEY = "first_run";

    @Override
    public void onAirshipReady(UAirship airship) {
        // Turns on user-visible notifications on every ready call, whatever the feature flags that
        // control push below say.
        airship.getPushManager().setUserNotificationsEnabled(true);

        // Notification channels exist only from Android O on; the id here matches the one given to
        // setNotificationChannel below, which is the channel Airship notifications are posted to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) UAirship.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("urbanAirshipChannel",
                    "Airship channel", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        UAirship.shared().getPushManager().getNotificationFactory().setLargeIcon(R.drawable.logo);
        // Waits at least two seconds between in-app message displays.
        UAirship.shared().getInAppMessagingManager().setDisplayInterval(2, TimeUnit.SECONDS);

        // Banner-type in-app messages are rendered by adapters made from BannerAdapter.newAdapter.
        UAirship.shared().getInAppMessagingManager().setAdapterFactory("banner", BannerAdapter::newAdapter);

        // Push is on only when both the omni-channel marketing flag and the push flag are true;
        // e.g. marketing true and push false gives push off here.
        airship.getPushManager().setPushEnabled(Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaPush().get());
        // If in-app is allowed, push is forced on even when the push flag was false, overriding
        // the line above; otherwise in-app messaging is disabled and push keeps the value set
        // above.
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaInApp().get()) {
            airship.getPushManager().setPushEnabled(true);
            airship.getInAppMessagingManager().setEnabled(true);
        } else {
            airship.getInAppMessagingManager().setEnabled(false);
        }

        // Replaces the default action of the registry entry named deep_link_action, so deep links
        // from Airship go through CustomDeepLinkAction.
        ActionRegistry.Entry deepLinkActionEntry = UAirship.shared().getActionRegistry().getEntry("deep_link_action");
        deepLinkActionEntry.setDefaultAction(new CustomDeepLinkAction());
    }

    @NonNull
    @Override
    public AirshipConfigOptions createAirshipConfigOptions(@NonNull Context context) {
        // The sender id is the second segment of the Firebase app id
        String projectId = "1:YOUR_FCM_SENDER_ID:android:YOUR_FCM_APP_ID".split(":")[1];
        // The development key and secret always come from the feature preferences; notifications
        // get the brand accent color, a fixed small icon and the channel created in
        // onAirshipReady.
        AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(Application.getFeaturePreferences().featureUADevAppKey().get())
                .setDevelopmentAppSecret(Application.getFeaturePreferences().featureUADevAppSecret().get())
                .setFcmSenderId(projectId)
                .setNotificationAccentColor(ContextCompat.getColor(context, R.color.brandColor1))
                .setNotificationIcon(R.drawable.ic_ua_message_icon)
                .setNotificationChannel("urbanAirshipChannel")
                .setDevelopmentLogLevel(Log.DEBUG)
                .setProductionLogLevel(Log.ERROR);
        // Production mode and keys are set only when the production key is non-empty and neither
        // the key nor the secret equals the fixed string; otherwise setInProduction is not called
        // and only the development credentials are given.
        if (!TextUtils.isEmpty(Application.getFeaturePreferences().featureUAProdAppKey().get()) &&
                !Application.getFeaturePreferences().featureUAProdAppKey().get().equals("IamFluffyCloud") &&
                !Application.getFeaturePreferences().featureUAProdAppSecret().get().equals("IamFluffyCloud")) {
            builder.setInProduction(true)
                    .setProductionAppKey(Application.getFeaturePreferences().featureUAProdAppKey().get())
                    .setProductionAppSecret(Application.getFeaturePreferences().featureUAProdAppSecret().get());
        }
        return builder.build();
    }

    /**
     * Returning false declines early take-off, so the configuration is not built before the
     * application is created.
     */
    @Override
    public boolean allowEarlyTakeOff(@NonNull Context context) {
        return false;
    }


    /**
     * Builds a push message from hand-filled Airship extras and posts it through the SDK's
     * notification factory without going through the push service, showing how a received push
     * would look.
     */
    public static void pushFakeNotification() {
        NotificationFactory notificationFactory = UAirship.shared().getPushManager().getNotificationFactory();

        final HashMap<String, String> data = new HashMap<>();
        data.put("com.urbanairship.push.PUSH_ID", "81588c10-f266-11e8-9af3-02426a836140");
        data.put("com.urbanairship.interactive_type", "ua_yes_no_foreground");
        data.put("com.urbanairship.push.ALERT", "Max push test");
        data.put("com.urbanairship.push.CANONICAL_PUSH_ID", "263b7786-723e-4924-b8dd-3b382d204adc");
        data.put("com.urbanairship.push.APID", "c1f05241-b65e-4d02-b088-c218a7f815c3");

        PushMessage message = new PushMessage(data);

        NotificationManager notificationManager =
                (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id goes to notify and to the factory; posting again with this id replaces the
        // earlier notification instead of adding a second one.
        notificationManager.notify(534543,
                notificationFactory.createNotification(message, 534543));
    }

    /**
     * Schedules a banner in-app message with id someId, cancelling any earlier schedule with that
     * id first so that repeated calls do not stack copies.
     */
    public static void testInnAppMessage() {
        UAirship.shared().getInAppMessagingManager().cancelMessage("someId");
        // Both start null because each is set inside its own try block; a parse failure is only
        // printed and leaves the value null for the next step.
        JsonValue content = null;
        InAppMessage message = null;

        // Banner content in the SDK's JSON form: media_left template, 15 second duration, two
        // dismiss buttons, top placement.
        String bannerJson = "{" +
                "\"template\":\"media_left\"," +
                "\"duration\":15," +
                "\"buttons\":[{" +
                "\"background_color\":\"#ff000000\"," +
                "\"label\":{" +
                "\"color\":\"#ffffffff\"," +
                "\"android_drawable_res_id\":2130837976," +
                "\"style\":[]," +
                "\"text\":\"Yes\"," +
                "\"font_family\":[]," +
                "\"alignment\":\"center\"" +
                "}," +
                "\"id\":\"yes\"," +
                "\"behavior\":\"dismiss\"," +
                "\"actions\":{}," +
                "\"border_radius\":2" +
                "},{" +
                "\"background_color\":\"#ff000000\"," +
                "\"label\":{" +
                "\"color\":\"#ffffffff\"," +
                "\"android_drawable_res_id\":2130837981," +
                "\"style\":[]," +
                "\"text\":\"No\"," +
                "\"font_family\":[]," +
                "\"alignment\":\"center\"" +
                "}," +
                "\"id\":\"no\"," +
                "\"behavior\":\"dismiss\"," +
                "\"actions\":{}," +
                "\"border_radius\":2" +
                "}]," +
                "\"background_color\":\"#ffffffff\"," +
                "\"dismiss_button_color\":\"#ff000000\"," +
                "\"placement\":\"top\"," +
                "\"body\":{" +
                "\"style\":[]," +
                "\"text\":\"Do you want to get 15 cents off per gallon when using a Mastercard?\"," +
                "\"font_family\":[]," +
                "\"color\":\"#ff000000\"" +
                "}," +
                "\"actions\":{}," +
                "\"button_layout\":\"separate\"," +
                "\"border_radius\":2" +
                "}";

        try {
            content = JsonValue.parseString(bannerJson);
        } catch (JsonException e) {
            e.printStackTrace();
        }

        try {
            message = InAppMessage.newBuilder().setId("someId")
                    .setDisplayContent(BannerDisplayContent.parseJson(content))
                    .build();
        } catch (JsonException e) {
            e.printStackTrace();
        }

        // The active-session trigger with goal 1.0 fires after one active session, so the banner
        // shows once the app is in the foreground.
        InAppMessageScheduleInfo scheduleInfo = InAppMessageScheduleInfo.newBuilder().setMessage(message)
                .addTrigger(Triggers.newActiveSessionTriggerBuilder().setGoal(1.0).build()).build();
        UAirship.shared().getInAppMessagingManager().scheduleMessage(scheduleInfo);
    }
}
