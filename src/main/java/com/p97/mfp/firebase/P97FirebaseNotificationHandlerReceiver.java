/*
 * Handles a tap on a receipt notification by opening MainActivity with action NOTIFICATION_CLICKED
 * and the tapped transactionId.
 */
package com.p97.mfp.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.opensourcesdk.Log;

public class P97FirebaseNotificationHandlerReceiver extends BroadcastReceiver {

    public static final String UPDATE_CONTENT_ACTION = "updateContentAction";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Null inputs are logged and ignored rather than thrown.
        if(context == null || intent == null){
            Log.i("Firebase Push", "context or intent are null from push");
            return;
        }

        String transactionId = intent.getStringExtra("transactionId");
        Intent intentMainActivity = new Intent(context, MainActivity.class);
        intentMainActivity.setAction("NOTIFICATION_CLICKED");
        intentMainActivity.putExtra("transactionId", transactionId);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentMainActivity);
    }
}
