/*
 * Stand-in for the AppsFlyer attribution SDK's entry point (an outside attribution service: nothing is sent
 * anywhere). init keeps the key and the conversion listener; startTracking only logs. The package-level members are
 * the ones the library's own piece in src/main/java (AppsFlyerLib$1, the deep-link attribution callback) calls:
 * the listener, the attribution hand-over and the store of the attribution data on the device.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    static AppsFlyerConversionListener ͺ;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = key;
        ͺ = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        Log.d("AppsFlyer", "startTracking (stand-in, nothing sent), key set: " + (devKey != null && !devKey.isEmpty()));
    }

    static void access$47500(Map<String, String> attributionData) {
        if (ͺ != null) {
            ͺ.onAppOpenAttribution(attributionData);
        }
    }

    static void access$23200(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
