/*
 * Stand-in for the Urban Airship SDK 9.x InAppMessageAdapter: shows one in-app message on an activity.
 */
package com.urbanairship.iam;

import android.app.Activity;

public interface InAppMessageAdapter {

    void onDisplay(Activity activity);

    interface Factory {
        InAppMessageAdapter createAdapter(InAppMessage message);
    }
}
