/*
 * Lazily created single holder of the app's private "prefs" file. It stores the first-launch flag,
 * the card holder JSON and the password-changed flag. The file is opened with the context passed
 * to the first getInstance call, and later contexts are ignored.
 */
package com.p97.mfp._data.local;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    private SharedPreferences mPrefs;
    private static PrefsManager instance = null;

    private final String ALREADY_LAUNCHED = "alreadyLaunched";
    private final String KRS_HOLDER_INFO = "krs_holder_info";
    private final String PASSWORD_CHANGED = "password_changed";


    private PrefsManager(Context context) {
        mPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * True on the first call after install, false afterwards: the call itself marks the app as
     * launched.
     */
    public boolean isFirstLaunch() {
        boolean alreadyLaunched = mPrefs.getBoolean(ALREADY_LAUNCHED, false);
        mPrefs.edit().putBoolean(ALREADY_LAUNCHED, true).apply();
        return !alreadyLaunched;
    }

    /**
     * Passing null removes the key, which is how clear() empties it.
     */
    public void setKrsRegistered(String registered) {
        mPrefs.edit().putString(KRS_HOLDER_INFO, registered).apply();
    }

    /**
     * Returns the stored JSON, or null when nothing is stored.
     */
    public String isKrsRegistered() {
        return mPrefs.getString(KRS_HOLDER_INFO, null);
    }

    /**
     * Removes only the card holder entry; the launch and password flags stay.
     */
    public void clear() {
        setKrsRegistered(null);
    }

    public void setPasswordChanged(boolean isChanged) {
        mPrefs.edit().putBoolean(PASSWORD_CHANGED, isChanged).apply();
    }

    public boolean isPasswordHasBeenChanged() {
        return mPrefs.getBoolean(PASSWORD_CHANGED, false);
    }
}
