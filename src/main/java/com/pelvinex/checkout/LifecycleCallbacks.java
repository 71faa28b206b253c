package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;

/** Lifecycle events of the checkout activity, handed to the session that shows the checkout. */
final class LifecycleCallbacks {

    private LifecycleCallbacks() {
    }

    interface WebViewLifecycle {
        void onAttach(Activity activity);

        void onCreate(Activity activity);

        void onResume(Activity activity);

        void onDetach(Context context);
    }
}
