package com.pelvinex.checkout;

import android.app.Activity;

/** Work to run on the activity's UI thread. */
interface ActivityCallback {
    void onActivity(Activity activity) throws Exception;
}
