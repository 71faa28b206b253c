/*
 * Posts simple expandable notifications on one shared channel whose id is CHANNEL_NOTIFICATION_ID.
 * On Android 8.0 and later, initNotificationChannel must create that channel before either
 * showSimpleNotification overload runs, or the posts have no channel to land on. Both overloads
 * take the context and system service from the application singleton and use the default
 * notification sound and notification id 0.
 */
package com.p97.mfp.ui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.p97.mfp.Application;
import com.p97.mfp.R;

public class NotificationUtils {

    /**
     * Shared by the channel created in initNotificationChannel and by every notification built
     * here. Changing it on one side only would separate them.
     */
    public static final String CHANNEL_NOTIFICATION_ID = "common_chanel_id";

    public static void showSimpleNotification(String title, String text, int iconId) {
        Uri notificationU = null;

        notificationU = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // On API 21 and later the caller's icon is used; earlier versions fall back to the
        // launcher icon.
        boolean sdk21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The big-text style lets the full text show when the notification is expanded, instead of
        // being cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        Notification notification =  new NotificationCompat.Builder(Application.getInstance().getApplicationContext(), CHANNEL_NOTIFICATION_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(notificationU)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(sdk21?iconId:R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setStyle(bigTextStyle)
                .build();

        // The id is fixed at 0, so each new notification replaces the one still shown rather than
        // stacking.
        notificationManager.notify(0, notification);
    }

    /**
     * Same as the other overload, but always uses the launcher icon.
     */
    public static void showSimpleNotification(String title, String text) {
        Uri notificationU = null;

        notificationU = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        Notification notification = new NotificationCompat.Builder(Application.getInstance().getApplicationContext(), CHANNEL_NOTIFICATION_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(notificationU)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setStyle(bigTextStyle)
                .build();
        notificationManager.notify(0, notification);
    }


    public static void initNotificationChannel(Context context){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts. Once
            // the channel exists, the user's settings for it take over from this value.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_NOTIFICATION_ID, "Common notifications", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
