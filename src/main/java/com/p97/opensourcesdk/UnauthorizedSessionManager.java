/*
 * Keeps one shared instance that holds a token in the app's default shared preferences.
 * generateInstance must run before getInstance, which returns null until then. The token is read
 * and written through the inner PrefsManager.
 */
package com.p97.opensourcesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UnauthorizedSessionManager {

    private static volatile UnauthorizedSessionManager mInstance;
    private final static String TAG = UnauthorizedSessionManager.class.getSimpleName();
    private PrefsManager mPrefsManager;


    private UnauthorizedSessionManager(Context aContext) {
        mPrefsManager = new PrefsManager(aContext);
    }

    public static UnauthorizedSessionManager getInstance() {
        return mInstance;
    }

    /**
     * Double-checked creation; only the first call's context is used and later calls do nothing.
     * The field is volatile so other threads see the fully built instance.
     */
    public static void generateInstance(Context aContext) {
        if (mInstance == null) {
            synchronized (UnauthorizedSessionManager.class) {
                if (mInstance == null) {
                    mInstance = new UnauthorizedSessionManager(aContext);
                }
            }
        }
    }

    public void saveToken(String aToken) {
        mPrefsManager.saveToken(aToken);
    }

    public String getToken() {
        return mPrefsManager.getToken();
    }

    public class PrefsManager {
        private static final String TOKEN = "TOKEN";

        private SharedPreferences prefs;

        PrefsManager(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        /**
         * apply writes to disk in the background, but getToken sees the new value at once from
         * memory.
         */
        void saveToken(String token) {
            prefs.edit().putString(TOKEN, token).apply();
        }

        /**
         * Returns null when no token has been saved.
         */
        public String getToken() {
            return prefs.getString(TOKEN, null);
        }

        /**
         * Removes only the token key; other entries in the default preferences stay.
         */
        public void clear() {
            prefs.edit().remove(TOKEN).apply();
        }
    }

}
