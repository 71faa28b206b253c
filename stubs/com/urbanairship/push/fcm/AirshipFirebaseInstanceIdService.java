/*
 * Stand-in for the Urban Airship SDK 9.x FCM token hook: the stand-in has no Airship server to send
 * the refreshed token to.
 */
package com.urbanairship.push.fcm;

import android.content.Context;

public class AirshipFirebaseInstanceIdService {
    public static void processTokenRefresh(Context context) {
    }
}
