/*
 * Key-value storage on app-private SharedPreferences named after the package. The
 * SharedPreferences object is static, so only the first constructor call opens it and later
 * contexts are ignored. Every write commits synchronously before returning.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.content.SharedPreferences;

final class SecureStorageImpl implements SecureStorage {
    private static SharedPreferences prefs;

    SecureStorageImpl(Context context) {
        if (prefs == null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            } else {
                // Without a package name there is no file name, so construction fails.
                throw new NullPointerException("Preference key may not be null");
            }
        }
    }

    @Override
    public final String get(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    @Override
    public final void put(String key, String value) {
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putString(key, value);
        // commit blocks until the change is written; its boolean result is not checked.
        preferencesEditor.commit();
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    @Override
    public final boolean contains(String key) {
        return prefs.getBoolean(key, false);
    }

    @Override
    public final void remove(String key) {
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.remove(key);
        preferencesEditor.commit();
    }
}
