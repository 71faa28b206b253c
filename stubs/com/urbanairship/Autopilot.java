/*
 * Stand-in for the Urban Airship SDK 9.x Autopilot: automaticTakeOff reads the autopilot class named
 * by the manifest meta-data "com.urbanairship.autopilot", asks it for the config options, takes off
 * and calls onAirshipReady.
 */
package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Autopilot {

    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public static synchronized void automaticTakeOff(Context context) {
        if (UAirship.isFlying()) return;
        Autopilot autopilot;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData == null ? null : metaData.getString(AUTOPILOT_MANIFEST_KEY);
            if (className == null) return;
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return;
        }
        UAirship airship = UAirship.takeOff(context, autopilot.createAirshipConfigOptions(context));
        autopilot.onAirshipReady(airship);
        UAirship.ready();
    }

    public void onAirshipReady(UAirship airship) {
    }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder().build();
    }

    public boolean allowEarlyTakeOff(Context context) {
        return true;
    }
}
