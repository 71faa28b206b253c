package com.pelvinex.checkout;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's entry point: initManualCheckoutSession sets up a web checkout for the profile and
 * purchase; the session's onReady gets the handler that launches it, onResult the summary.
 */
public final class VisaCheckoutSdk {

    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static final Set<String> launchedIds = new HashSet<>();
    private static Object campaignData;

    private VisaCheckoutSdk() {
    }

    public static void initManualCheckoutSession(Activity activity, Profile profile, PurchaseInfo purchaseInfo,
                                                 ManualCheckoutSession session) {
        setActivity(activity);
        try {
            new WebCheckoutPresenter(new CheckoutConfig(activity, profile, purchaseInfo, session), session);
        } catch (Exception e) {
            // The checkout page's strings are hidden and not decoded: the web checkout does not start.
            Log.e("VisaCheckoutSdk", "web checkout not started", e);
        }
    }

    static Activity getActivity() {
        return activity.get();
    }

    static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    static boolean isAlreadyLaunched(String id) {
        return id != null && launchedIds.contains(id);
    }

    static void clearAlreadyLaunchedIds() {
        launchedIds.clear();
    }

    static Object getsCampaignData() {
        return campaignData;
    }
}
