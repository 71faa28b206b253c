/*
 * Stand-in for the Urban Airship SDK 9.x (not served; push and in-app messaging need Airship's
 * servers): UAirship, the SDK's entry point. takeOff (by Autopilot) builds it from the app's config
 * options; it holds the push manager (with a channel id made at take-off and kept in preferences),
 * in-app messaging, actions and the (empty) message-centre inbox.
 */
package com.urbanairship;

import android.content.Context;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.iam.InAppMessageManager;
import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    private static UAirship sharedAirship;
    private static Context applicationContext;
    private static final List<OnReadyCallback> pending = new ArrayList<>();

    private final AirshipConfigOptions configOptions;
    private final PushManager pushManager;
    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();
    private final ActionRegistry actionRegistry = new ActionRegistry();
    private final RichPushInbox inbox = new RichPushInbox();

    private UAirship(Context context, AirshipConfigOptions configOptions) {
        this.configOptions = configOptions;
        this.pushManager = new PushManager(context);
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static synchronized void shared(OnReadyCallback callback) {
        if (sharedAirship != null) {
            callback.onAirshipReady(sharedAirship);
        } else {
            pending.add(callback);
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    static synchronized UAirship takeOff(Context context, AirshipConfigOptions options) {
        if (sharedAirship == null) {
            applicationContext = context.getApplicationContext();
            sharedAirship = new UAirship(applicationContext, options);
        }
        return sharedAirship;
    }

    static synchronized void ready() {
        for (OnReadyCallback callback : pending) {
            callback.onAirshipReady(sharedAirship);
        }
        pending.clear();
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return configOptions;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public InAppMessageManager getInAppMessagingManager() {
        return inAppMessageManager;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
