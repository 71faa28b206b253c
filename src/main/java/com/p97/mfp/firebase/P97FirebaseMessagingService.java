/*
 * Receives Firebase push messages and routes them by their data. Every message first goes to
 * AirshipFirebaseMessagingService. Messages with an extras key then go to the superclass,
 * ORDERSTATUSCHANGE messages post an order update, and the rest are treated as transaction
 * receipts whose JSON payload is parsed into TransactionPushObject. A receipt with a transactionId
 * shows a notification when the user setting allows it, saves the id as the last transaction,
 * posts it to the messaging repository and broadcasts RECEIPT_RECEIVED. onNewToken follows the
 * same token steps as P97FirebaseInstanceIDService.onTokenRefresh.
 */
package com.p97.mfp.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dratara.sdk.fcm.GpFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.mfp.preferences.FirebaseTokenPreferences_;
import com.p97.opensourcesdk.Log;
import com.urbanairship.push.fcm.AirshipFirebaseInstanceIdService;
import com.urbanairship.push.fcm.AirshipFirebaseMessagingService;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public class P97FirebaseMessagingService extends GpFirebaseMessagingService {

    private static final String TAG = "P97FirebaseMessagingService";

    /**
     * Builds and shows the receipt notification; tapping it broadcasts to
     * P97FirebaseNotificationHandlerReceiver with the transactionId. The total is formatted into
     * the localized completion text, which serves both as the collapsed text and as a line of the
     * expanded inbox style.
     */
    public static void sendNotification(String storeName, String total, String transactionId) {

        Intent notificationIntent = new Intent(Application.getInstance().getApplicationContext(), P97FirebaseNotificationHandlerReceiver.class);
        notificationIntent.putExtra("transactionId", transactionId);

        // Request code 324 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the pending tap carries the latest transactionId.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Application.getInstance().getApplicationContext(), 324, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Application.getInstance().getApplicationContext(),"miscellaneous2")
                .setSmallIcon(R.drawable.ic_white_receipt)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(storeName)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentText(String.format(Application.getLocalizedString("v4_purchase_notification_complete_android"), total))
                .setContentIntent(pendingIntent);


        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(Application.getLocalizedString("v4_purchases_details_title"));
        inboxStyle.addLine(storeName);
        inboxStyle.addLine(String.format(Application.getLocalizedString("v4_purchase_notification_complete_android"), total));
        // Moves events into the expanded layout
        notificationBuilder.setStyle(inboxStyle);

        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from Android O, and the builder's channel id must match this one
            // for the notification to show there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("miscellaneous2", "name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // Notification id 324 is fixed, so each new receipt notification replaces the one
            // before.
            notificationManager.notify(324, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.debug("PUSH! onMessageReceived");

        // Airship processes every message before routing, including messages handed on below.
        AirshipFirebaseMessagingService.processMessageSync(this, remoteMessage);
        // The card plug-in's pushes (its message and extras) go to the plug-in's own messaging service.
        if (remoteMessage.getData().containsKey("extras")) {
            super.onMessageReceived(remoteMessage);
            return;
        }

        if ("ORDERSTATUSCHANGE".equalsIgnoreCase(remoteMessage.getData().get("messageType"))){
            processOrderStatePushNotification(remoteMessage);
            return;
        }

        // A null intent means the payload was missing, empty or without a transactionId, and such
        // messages stop here. Passing this check also means buildPushObject below returns non-null
        // for the same payload.
        Intent messageIntent = buildMessageIntent(remoteMessage);

        if (messageIntent == null){
            return;
        }

        String payloadString = remoteMessage.getData().get("payload");
        TransactionPushObject transactionPushObject = buildPushObject(payloadString);

        // The user setting, which defaults to on, gates only the visible notification; the saving,
        // posting and broadcasting below happen either way.
        if (BasePreferences.getPreferenceBoolean(this, getString(R.string.key_push_notifications), true)) {
            // Build a Notification that will be displayed on user's device
            sendNotification(transactionPushObject.storeName, transactionPushObject.total, transactionPushObject.transactionId);
        }
        // The id is stored even when the notification is suppressed, so the last transaction id
        // stays current.
        FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_ editor = new FirebaseTokenPreferences_(this).edit();
        editor.lastTransactionId().put(transactionPushObject.transactionId);
        editor.apply();

        Intent messageReceivedIntent = new Intent("RECEIPT_RECEIVED");
        messageReceivedIntent.putExtra("transactionId", transactionPushObject.transactionId);
        Application.getInstance().getFirebaseMessagingRepository().postNewReceipt(transactionPushObject.transactionId);
        sendBroadcast(messageReceivedIntent);

        // Purchase-complete messages also post the receipt id parsed from the payload as a plain
        // map.
        if ("PURCHASECOMPLETE".equalsIgnoreCase(remoteMessage.getData().get("messageType"))){
            processReceiptCompletedPushNotification(remoteMessage);
        }
    }

    private static Intent buildMessageIntent(RemoteMessage remoteMessage) {
        Intent messageIntent;

        if (remoteMessage == null){
            Log.e("Firebase Push", "remoteMessage is null from push");
            return null;
        }

        String payloadString = remoteMessage.getData().get("payload");

        if(payloadString == null || payloadString.isEmpty()){
            Log.e("Firebase Push", "payload is null from push");
            return null;
        }

        TransactionPushObject transactionPushObject = buildPushObject(payloadString);

        if (transactionPushObject == null){
            return null;
        }

        messageIntent = new Intent(Application.getInstance().getApplicationContext(), P97FirebaseNotificationHandlerReceiver.class);

        messageIntent.putExtra(PURCHASE_ID_KEY, transactionPushObject.transactionId);

        return messageIntent;
    }

    /**
     * Returns either null or an object whose transactionId is non-empty, so callers need only a
     * null check.
     */
    private static TransactionPushObject buildPushObject(String payloadString) {
        TransactionPushObject transactionPushObject = new Gson().fromJson(payloadString, TransactionPushObject.class);

        if(transactionPushObject == null || TextUtils.isEmpty(transactionPushObject.transactionId)){
            Log.e("Firebase Push", "pushObject or transactionID are null from push");
            return null;
        }
        return transactionPushObject;
    }

    private void processReceiptCompletedPushNotification(RemoteMessage remoteMessage){
        String payloadString = remoteMessage.getData().get("payload");
        Gson g = new Gson();
        String transactionId = null;
        try {
            // Any failure, such as a null payload, unparsable JSON or a non-string value failing
            // the String cast, is caught and leaves nothing posted.
            Map<String, String> payload = g.fromJson(payloadString, Map.class);
            transactionId = payload.get("transactionId");
            Application.getInstance().getFirebaseMessagingRepository().postNewReceipt(transactionId);
        } catch (Exception e){

        }
    }

    private void processOrderStatePushNotification(RemoteMessage remoteMessage){
        String payloadString = remoteMessage.getData().get("payload");
        Gson g = new Gson();
        String orderId = null;
        try {
            // Parsing is as tolerant as on the receipt path; a missing orderId key passes null to
            // postUpdateOrder.
            Map<String, String> payload = g.fromJson(payloadString, Map.class);
            orderId = payload.get("orderId");
            Application.getInstance().getFirebaseMessagingRepository().postUpdateOrder(orderId);
        } catch (Exception ignored){
        }
    }

    /**
     * This is the intent extra key for the transaction id in the intent built by
     * buildMessageIntent.
     */
    public static final String PURCHASE_ID_KEY = "PURCHASE_ID_KEY";


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: " + token);
        Application.setFirebaseToken(token);
        // The service keeps no disposable container, so a fresh one holds this request's
        // subscription.
        P97FirebaseInstanceIDService.sendTokenToServer(new CompositeDisposable());

        AirshipFirebaseInstanceIdService.processTokenRefresh(Application.getInstance());
    }
}
