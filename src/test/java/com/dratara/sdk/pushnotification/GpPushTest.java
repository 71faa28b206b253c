/*
 * Follows card plug-in pushes from the app's FCM service to the notification job. One test sends
 * messages through FirebaseMessagingService and checks that a job is scheduled; the others call
 * GpNotificationJobService.onHandleWork directly with a GpPushNotification under the extra
 * gpsPnObj31990, then read the shown notifications or the SharedPreferences cache. setUp names
 * TargetActivity in the manifest meta-data, and the shown notification's open intent must target
 * it.
 */
package com.dratara.sdk.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Card plug-in pushes: the app's FCM service queues them; the job shows them, or caches a silent one's content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpPushTest {

    /** Stands for the host screen the manifest names (gpPnTargetActivity). */
    public static class TargetActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(GpPnControl.PN_TARGET_ACTIVITY_KEY, TargetActivity.class.getName());
    }

    /**
     * Builds a push from a JSON extras string, with a fixed message text.
     */
    private static GpPushNotification push(String extras) {
        return new GpPushNotification(JsonParser.parseString(extras).getAsJsonObject(), "Your statement is ready");
    }

    @Test
    public void fcmMessageIsQueuedForTheNotificationJob() {
        // Extras that are no JSON are the plug-in's to log; the app goes on.
        FirebaseMessagingService.send(FirebaseInstanceId.getInstance().getToken(), java.util.Map.of("message", "Hi", "extras", ""));
        // A well-formed section push sent after the malformed one; the test checks that a job is
        // pending, not what it holds.
        FirebaseMessagingService.send(FirebaseInstanceId.getInstance().getToken(), java.util.Map.of("message", "Your statement is ready",
                "extras", "{\"id\":\"7\",\"title\":\"Card\",\"st\":\"SECTION\",\"sv\":\"STATEMENTS\"}"));
        // Runs the work both sends posted to the main looper before the scheduler is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(83871));
    }

    @Test
    public void jobShowsTheNotificationThatOpensTheHostScreenWithThePush() {
        GpPushNotification notification = push("{\"id\":\"7\",\"title\":\"Card\",\"st\":\"SECTION\",\"sv\":\"STATEMENTS\",\"clienttype_id\":3}");
        GpNotificationJobService service = Robolectric.buildService(GpNotificationJobService.class).create().get();
        // Calls the job's work method directly, so scheduling plays no part here.
        service.onHandleWork(new Intent().putExtra("gpsPnObj31990", (Parcelable) notification));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification, on channel sdkPN8699, titled from the push's title field.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("sdkPN8699", n.getChannelId());
        assertEquals("Card", n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind the notification's tap opens TargetActivity and carries the same
        // push, whose sv field comes back as the script value.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TargetActivity.class.getName(), open.getComponent().getClassName());
        GpPushNotification carried = open.getParcelableExtra("gpsPnObj31990");
        assertEquals("STATEMENTS", carried.getScriptValue());
    }

    @Test
    public void silentPushIsCachedNotShown() {
        // content-available 1 marks the push silent; content-body is a JSON string nested inside
        // the extras.
        GpPushNotification notification = push("{\"content-available\":1,\"clienttype_id\":3,\"content-key\":\"offers\","
                + "\"content-body\":\"{\\\"count\\\":2}\",\"cache_until\":\"2099-01-01T00:00:00\"}");
        GpNotificationJobService service = Robolectric.buildService(GpNotificationJobService.class).create().get();
        service.onHandleWork(new Intent().putExtra("gpsPnObj31990", (Parcelable) notification));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The cache file name takes the clienttype_id, so 3 gives gpsPnCache_3, and the entry is
        // keyed by the content-key offers; content-body is stored parsed under content, so count
        // reads as the number 2.
        JsonObject cached = JsonParser.parseString(app.getSharedPreferences("gpsPnCache_3", 0).getString("offers", "")).getAsJsonObject();
        assertEquals(2, cached.getAsJsonObject("content").get("count").getAsInt());
    }
}
