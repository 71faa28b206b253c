/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the application-wide context, and returns false when no connectivity service is available.
 */
package com.p97.mfp.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.p97.mfp.Application;

public class ConnectionUtils {
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)Application.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
