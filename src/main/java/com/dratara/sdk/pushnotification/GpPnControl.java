/*
 * Supplies default push-notification behaviour that apps can replace. getPnControl reads a class
 * name from manifest meta-data, builds it through its public no-argument constructor by reflection
 * and falls back to this base class on any failure. Subclasses can override the channel, the
 * display switch, the target activity, the icon, how the notification is built and the tracking
 * hook. The base version reads the icon and activity from meta-data and, when a picture downloads,
 * shows it in big-picture style, otherwise the message in big-text style.
 */
package com.dratara.sdk.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.obrito.plugin.SypiLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;

public class GpPnControl {

    /**
     * Meta-data key whose value is the fully qualified class name of a GpPnControl subclass.
     */
    public static final String PN_CONTROLLER_KEY =  "gpPnNotificationControl";
    public static final String PN_TARGET_ACTIVITY_KEY = "gpPnTargetActivity";
    /**
     * Meta-data key whose value is the small-icon resource ID stored as an integer.
     */
    public static final String PN_ICON_KEY = "gpPnIcon";

    public String getChannelID() {
        return "sdkPN8699";
    }

    public String getChannelName() {
        return "Misc. Notifications";
    }

    public boolean canDisplayNotifications() {
        return true;
    }

    public int getPnIcon(Context context) {
        Context appContext = context.getApplicationContext();
        int iconResource = 0;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // Bundle.getInt yields 0 when the key is absent, so a missing icon returns 0 just like
            // a failed package lookup.
            iconResource = bundle.getInt(PN_ICON_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            SypiLogger.errorTagged("", "Could not find the Push Notification Icon. Please ensure that the resource id is added to the " +
                    "manifest as integer meta data with the name: " + PN_ICON_KEY);
        }
        return iconResource;
    }

    public Class<?> getPnTargetActivity(Context context) {
        Context appContext = context.getApplicationContext();
        Class<?> targetActivity = null;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String pnClassname = bundle != null ? bundle.getString(PN_TARGET_ACTIVITY_KEY) : null;
            // A missing key is turned into ClassNotFoundException so it shares one log path with
            // an unloadable class name; the method then returns null, and the job service skips
            // the notification.
            if (pnClassname == null) {
                throw new ClassNotFoundException(PN_TARGET_ACTIVITY_KEY);
            }
            targetActivity = Class.forName(pnClassname);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            SypiLogger.errorTagged("", "Could not find the Push Notification Target Activity. Please ensure that the fully qualified class " +
                    "name is in the manifest as meta data with the name: " + PN_TARGET_ACTIVITY_KEY);
        }
        return targetActivity;

    }

    public Notification buildNotification(Context context, GpPushNotification pushObject, PendingIntent pendingIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, getChannelID());
        String pictureUrl = pushObject.getMediaUrl();
        // Blocking network fetch on the calling thread; the job service calls this from its worker
        // thread.
        Bitmap remotePicture = downloadBitmap(pictureUrl);
        if (remotePicture != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                            bigPicture(remotePicture)).setLargeIcon(remotePicture);
        }
        else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushObject.getMessage()));
        }
        notificationBuilder.setSmallIcon(getPnIcon(context))
                .setContentTitle(pushObject.getTitle())
                .setContentText(pushObject.getMessage())
                .setContentIntent(pendingIntent)
                .setTicker(pushObject.getTicker())
                .setAutoCancel(true);
        return notificationBuilder.build();
    }

    /**
     * Empty hook that the job service calls after each posted notification; subclasses can
     * override it.
     */
    public void doTracking(GpPushNotification notification) {

    }

    /**
     * Returns null for an empty URL, any IOException (including a malformed URL) or data
     * BitmapFactory cannot decode; a connection that was opened is always disconnected.
     */
    private static Bitmap downloadBitmap(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                // Wrapped with Firebase Performance instrumentation; the cast assumes an http or
                // https URL.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    // Closing in its own finally keeps the stream from leaking when decoding
                    // throws, before the outer finally disconnects.
                    input.close();
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return null;
    }

    public static GpPnControl getPnControl(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Reflection runs only when the key is present; a null bundle, a bad class name, no
            // public no-argument constructor or a class that is not a GpPnControl all end at the
            // default instance.
            if (bundle.containsKey(PN_CONTROLLER_KEY)) {
                String className = bundle.getString(PN_CONTROLLER_KEY);
                Class<?> clazz = Class.forName(className);
                Constructor<?> constructor = clazz.getConstructor();
                Object controller = constructor.newInstance();
                return (GpPnControl) controller;
            }
        }
        catch (Throwable t) {
            SypiLogger.debug("", "Could not find notification controller class");
        }
        return new GpPnControl();
    }
}
