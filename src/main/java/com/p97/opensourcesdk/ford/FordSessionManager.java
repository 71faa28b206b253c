/*
 * Keeps a Ford login session in the app's default SharedPreferences through the inner
 * PrefsManager, behind a process-wide singleton. generateInstance must run before getInstance
 * returns anything but null. saveCredentials stores the server token, refresh token and an
 * absolute expiry time; getCredential, getExpiresInSeconds and refreshTokenIfNeeded read these
 * back. Cohort values and per-key prompt flags are stored in the same preferences, and logout
 * removes the session and cohort keys but keeps the prompt map.
 */
package com.p97.opensourcesdk.ford;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public class FordSessionManager {

    private static final String TAG = FordSessionManager.class.getSimpleName();
    /**
     * Volatile so that a thread reading it after the double-checked creation sees a fully
     * constructed instance.
     */
    private static volatile FordSessionManager mInstance;

    /**
     * Stays null until setRefreshTokenCallback is called; until then refreshTokenIfNeeded only
     * logs and returns.
     */
    private FordRefreshTokenCallback fordRefreshTokenCallback;
    private PrefsManager mPrefsManager;

    private FordSessionManager(Context context) {
       mPrefsManager = new PrefsManager(context);
    }

    public static FordSessionManager getInstance() {
        return mInstance;
    }

    /**
     * Double-checked init; mInstance is volatile, and later calls ignore their context.
     */
    public static void generateInstance(Context context) {
        if (mInstance == null) {
            synchronized (FordSessionManager.class) {
                if (mInstance == null) {
                    mInstance = new FordSessionManager(context);
                }
            }
        }
    }

    /**
     * The anonymous access method neither reads a token from requests nor adds one to them, so the
     * Credential only carries the stored token and its remaining lifetime. The token is null when
     * none has been saved.
     */
    public Credential getCredential() {
        Credential.AccessMethod accessMethod = new Credential.AccessMethod() {
            @Override
            public String getAccessTokenFromRequest(HttpRequest httpRequest) {
                return null;
            }

            @Override
            public void intercept(HttpRequest httpRequest, String accessToken) throws IOException {

            }
        };

        Credential credential = new Credential(accessMethod);
        credential.setAccessToken(mPrefsManager.getToken());
        credential.setExpiresInSeconds(getExpiresInSeconds());

        return credential;
    }

    /**
     * The stored expiry is an absolute time in epoch milliseconds, e.g. expiry 10,000,000 and now
     * 9,000,000 leave 1,000,000 ms, which is 1000 s. The result turns negative once expired. When
     * nothing is saved, the expiry reads as 0, which gives a large negative value.
     */
    public long getExpiresInSeconds() {
        long currentTime = System.currentTimeMillis();
        long millisLeft = mPrefsManager.getExpiresIn() - currentTime;
        return millisLeft/1000;
    }

    public void setRefreshTokenCallback(FordRefreshTokenCallback fordRefreshTokenCallback) {
        this.fordRefreshTokenCallback = fordRefreshTokenCallback;
    }

    public void refreshTokenIfNeeded() {
        if (fordRefreshTokenCallback == null) {
            Log.d(TAG,"Need to add callback");
            return;
        }
        long secondsLeft = getExpiresInSeconds();
        // 19800 seconds is 5.5 hours. A refresh is requested whenever less than that remains,
        // including tokens that have already expired or were never saved.
        if (secondsLeft < 19800) {
            fordRefreshTokenCallback.refreshFordToken();
        }
    }

    /**
     * fordTokenTime must be an absolute epoch-millisecond expiry, not a duration, because
     * getExpiresInSeconds subtracts the current time from it. The server token goes into the slot
     * that getCredential and isLogin read.
     */
    public void saveCredentials(String serverToken, String fordToken, long fordTokenTime) {
        mPrefsManager.saveToken(serverToken);
        mPrefsManager.saveRefreshToken(fordToken);
        mPrefsManager.saveExpiresIn(fordTokenTime);
    }

    public String getPhoneNumber() {
        return mPrefsManager.getPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        mPrefsManager.savePhoneNumber(phoneNumber);
    }

    public void setEmailAddress(String email) {
        mPrefsManager.saveEmail(email);
    }

    public String getEmailAddress() {
        return mPrefsManager.getFordEmail();
    }

    /**
     * Saved credentials alone are not enough; setLoginSuccess must also have been called for this
     * to return true.
     */
    public boolean isLogin() {
        return mPrefsManager.getToken() != null && mPrefsManager.isLoginSuccess();
    }

    /**
     * After this, the cohort reads back as "0" and the cohort-one flow flag reverts to its default
     * of true. The cohort prompt map is not removed.
     */
    public void logout() {
        mPrefsManager.clear();
    }

    public void setLoginSuccess() {
        mPrefsManager.setLoginSuccess();
    }

    public String getRefreshToken() {
        return mPrefsManager.getRefreshToken();
    }

    public void setCohort(String cohort) {
        mPrefsManager.setCohort(cohort);
    }

    /**
     * Only clears the flow flag and leaves the stored cohort as it is, so isCohortOneEnabled stays
     * false until clear removes the flag.
     */
    public void dropToCohortZero() {
        mPrefsManager.setCohortOneFlowEnabled(false);
    }

    /**
     * With no response, only the stored cohort and flow flag decide the result.
     */
    public boolean isCohortOneEnabled() {
        return isCohortOneEnabled(null);
    }

    public boolean isCohortOneEnabled(V4HomeInfoResponse homeInfoResponse) {
        //did v4 response populate cohort?
        if (homeInfoResponse != null
                && homeInfoResponse.tenantExtensions != null
                && homeInfoResponse.tenantExtensions.cohortOneData != null
                && homeInfoResponse.tenantExtensions.cohortOneData.fordCohort != null
                ) {
            // Side effect: a cohort present in the response overwrites the stored one before the
            // check below. apply updates the in-memory preferences at once, so the next line
            // already sees the new value.
            mPrefsManager.setCohort(homeInfoResponse.tenantExtensions.cohortOneData.fordCohort);
        }
        // True only for a stored cohort of exactly "1" with the flow flag not turned off; an unset
        // cohort defaults to "0".
        return mPrefsManager.getCohort().equals("1") && mPrefsManager.isCohortOneFlowEnabled();
    }

    /**
     * Implemented by the caller and invoked from refreshTokenIfNeeded when the token is near
     * expiry.
     */
    public interface FordRefreshTokenCallback {
        void refreshFordToken();
    }

    /**
     * Helper class to save session tokens.
     */
    public class PrefsManager {
        /**
         * Keys live in the app's default preferences file, so their names must not clash with
         * other keys stored there.
         */
        private static final String SERVER_TOKEN = "server_token";
        private static final String REFRESH_TOKEN = "refresh_token";
        private static final String EXPIRES_IN = "expires_in";
        private static final String FORD_PHONE_NUMBER = "ford_phone_number";
        private static final String FORD_EMAIL = "ford_email";
        private static final String LOGIN_SUCCESS = "ford_login_success";
        private static final String COHORT = "cohort";
        private static final String COHORT_ONE_FLOW_ENABLED = "cohort_one";
        private static final String COHORT_PROMPT_SHOWN = "cohort_prompt_shown";

        private SharedPreferences prefs;

        PrefsManager(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        void saveToken(String token) {
            prefs.edit().putString(SERVER_TOKEN, token).apply();
        }

        public String getToken() {
            return prefs.getString(SERVER_TOKEN, null);
        }
        void saveRefreshToken(String token) {
            prefs.edit().putString(REFRESH_TOKEN, token).apply();
        }
        String getRefreshToken() {
            return prefs.getString(REFRESH_TOKEN, null);
        }

        void saveExpiresIn(long expiresInMillis) {
            prefs.edit().putLong(EXPIRES_IN, expiresInMillis).apply();
        }

        long getExpiresIn() {
            // Defaults to 0 when unset, which makes the session look long expired.
            return prefs.getLong(EXPIRES_IN, 0);
        }
        void savePhoneNumber(String phoneNumber) {
            prefs.edit().putString(FORD_PHONE_NUMBER, phoneNumber).apply();
        }
        String getPhoneNumber() {
            // Defaults to an empty string rather than null, unlike the token getters.
            return prefs.getString(FORD_PHONE_NUMBER, "");
        }
        void saveEmail(String email) { prefs.edit().putString(FORD_EMAIL, email).apply(); }
        String getFordEmail() { return prefs.getString(FORD_EMAIL, ""); }
        void setLoginSuccess() { prefs.edit().putBoolean(LOGIN_SUCCESS, true).apply(); }
        boolean isLoginSuccess() { return prefs.getBoolean(LOGIN_SUCCESS, false); }
        /**
         * Defaults to true, so the cohort-one flow is on until dropToCohortZero stores false.
         */
        boolean isCohortOneFlowEnabled() { return prefs.getBoolean(COHORT_ONE_FLOW_ENABLED, true); }
        void setCohortOneFlowEnabled(boolean enabled) { prefs.edit().putBoolean(COHORT_ONE_FLOW_ENABLED, enabled).apply(); }
        String getCohort() { return prefs.getString(COHORT, "0"); }
        void setCohort(String cohort) { prefs.edit().putString(COHORT, cohort).apply(); }
        /**
         * The prompt flags are stored together as one JSON map from key to Boolean. When Gson
         * yields no map, an empty one is used, so any key not stored reports false.
         */
        public boolean getCohortPromptShown(String key) {
            Gson gson = new Gson();
            String json = prefs.getString(COHORT_PROMPT_SHOWN, "");
            Type type = new TypeToken<HashMap<String, Boolean>>(){}.getType();

            HashMap<String, Boolean> map = gson.fromJson(json, type);
            boolean value = false;
            if (map == null) {
                map = new HashMap<>();
            }
            Set<String> keys = map.keySet();
            for (String currentKey : keys) {
                if (currentKey.equals(key)) {
                    value = map.get(currentKey);
                }
            }

            return value;
        }
        /**
         * Updates the given key in the stored map, keeping the other keys.
         */
        public void setCohortPromptShown(String key, boolean value) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Boolean>>(){}.getType();
            HashMap<String, Boolean> map = gson.fromJson(prefs.getString(COHORT_PROMPT_SHOWN, ""), type);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
            // The whole map is serialized and written back under a single preference key.
            String json = gson.toJson(map);

            prefs.edit().putString(COHORT_PROMPT_SHOWN, json).apply();
        }

        /**
         * Each removal is applied as its own edit. COHORT_PROMPT_SHOWN is left out, so prompt
         * history survives logout.
         */
        public void clear() {
            prefs.edit().remove(SERVER_TOKEN).apply();
            prefs.edit().remove(REFRESH_TOKEN).apply();
            prefs.edit().remove(EXPIRES_IN).apply();
            prefs.edit().remove(FORD_EMAIL).apply();
            prefs.edit().remove(FORD_PHONE_NUMBER).apply();
            prefs.edit().remove(LOGIN_SUCCESS).apply();
            prefs.edit().remove(COHORT).apply();
            prefs.edit().remove(COHORT_ONE_FLOW_ENABLED).apply();
        }
    }
}
