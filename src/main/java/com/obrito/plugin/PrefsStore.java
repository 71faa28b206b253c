/*
 * Reads and writes string values in one private SharedPreferences file, obtained on every call
 * from the application context held by the core singleton; putString goes through edit(), and
 * getString reads the same file.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps access to shared preferences in a single place.
 */
public class PrefsStore {

    public static void putString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString already sees the new value.
        edit().putString(key, value).apply();
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static SharedPreferences prefs() {
        return SynchronyCore.getInstance().getAppContext()
            .getSharedPreferences("SynchronyPlugIn.Prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
