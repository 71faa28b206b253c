/*
 * Receives Airship channel and notification events and logs each one. When a channel is created or
 * updated and the user is logged in, registerChannelId sends the channel id to the app's backend
 * through an authorized API request; while the user is logged out, the id is not sent. Both
 * overloads of the notification-open handler return false, which leaves the SDK's default handling
 * in place.
 */
package com.p97.mfp.urbanairship;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.p97.mfp.Application;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.UARegisterChannelRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UrbanAirshipReceiver extends AirshipReceiver {
    private static final String TAG = "UALib: AirshipReceiver";

    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String aChannelId) {
        Log.i(TAG, "Channel created. Channel Id:" + aChannelId + ".");

        // This handler does not send a channel that is created while the user is logged out.
        if (Application.getInstance().getAzureManager().isLogin()) {
            registerChannelId(aChannelId);
        }
    }

    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String aChannelId) {
        Log.i(TAG, "Channel updated. Channel Id:" + aChannelId + ".");

        // Same login check as on creation, so a changed channel id reaches the backend only for a
        // logged-in user.
        if (Application.getInstance().getAzureManager().isLogin()) {
            registerChannelId(aChannelId);
        }
    }

    @Override
    protected void onChannelRegistrationFailed(@NonNull Context context) {
        Log.i(TAG, "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        Log.i(TAG, "Received push message. Alert: " + message.getAlert()
                + ". posted notification: " + notificationPosted);
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert()
                + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert()
                + ". NotificationId: " + notificationInfo.getNotificationId());

        // Activate the launch intent by returning false
        return false;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo,
                                           @NonNull ActionButtonInfo actionButtonInfo) {
        Log.i(TAG, "Notification action button opened. Button ID: "
                + actionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        // False here as well, so a button tap gets the same default handling as a plain open.
        return false;
    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert()
                + ". Notification ID: " + notificationInfo.getNotificationId());
    }

    /**
     * Public and static so it can be called from outside the receiver; it posts the id as a
     * UARegisterChannelRequest and only logs the outcome, with no retry and no return value.
     */
    public static void registerChannelId(String channelId) {
        UARegisterChannelRequest uaRegisterChannelRequest = new UARegisterChannelRequest(channelId);
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks below run there.
        new ServicesFactory().createBaseAuthorizedApiService().urbanRegisterChannel(uaRegisterChannelRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyRequestResult aBaseResult) {
                        // A response counts as failed only if it carries an error with a non-empty
                        // key; a null error or an empty key is logged as success.
                        if (aBaseResult.error != null && !TextUtils.isEmpty(aBaseResult.error.key)) {
                            Log.e(TAG, "Error during channelId sending, error key = " + aBaseResult.error.key);
                        } else {
                            Log.d(TAG, "registerChannelId done successfully");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or transport failures arrive here instead of at onNext, and they
                        // are only logged.
                        Log.e(TAG, "Error during channelId sending " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
