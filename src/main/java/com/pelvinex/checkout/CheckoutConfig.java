package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;

/** One manual checkout's setup: the activity, the profile, the purchase and the session that gets the result. */
final class CheckoutConfig {
    private final Activity activity;
    private final Profile profile;
    private final PurchaseInfo purchaseInfo;
    private final ManualCheckoutSession session;
    private boolean flag;
    private String redirect;

    CheckoutConfig(Activity activity, Profile profile, PurchaseInfo purchaseInfo, ManualCheckoutSession session) {
        this.activity = activity;
        this.profile = profile;
        this.purchaseInfo = purchaseInfo;
        this.session = session;
    }

    Activity getActivity() {
        return activity;
    }

    Context getContext() {
        return activity;
    }

    Profile getProfile() {
        return profile;
    }

    Profile getShippingInfo() {
        return profile;
    }

    PurchaseInfo getPaymentInfo() {
        return purchaseInfo;
    }

    ManualCheckoutSession getResultListener() {
        return session;
    }

    ManualCheckoutSession getPaymentListener() {
        return session;
    }

    /** The page's flag and redirect, as its configuration request reported them. */
    void onFlagChanged(boolean flag, String redirect) {
        this.flag = flag;
        this.redirect = redirect;
    }
}
