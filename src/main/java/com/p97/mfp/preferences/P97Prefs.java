/*
 * Collects user and device settings behind one Context. Fuel grade, receipt, marketing and
 * loyalty-card values go through BasePreferences under keys taken from string resources. Tenant
 * values and recents_time also use BasePreferences, but with literal keys. The station-clearing
 * time and device ids use the default SharedPreferences directly. getUserPreferences and
 * saveUserPrefs move the same five values between storage and a UserPreferencesResponse.
 * getGloballyUniqueId and getInstallId share one stored id.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.opensourcesdk.network.responses.UserPreferencesResponse;

import java.util.UUID;

public class P97Prefs {
    /**
     * Resolves strings through the Application singleton rather than a Context so the static
     * arrays can use it. Application.getInstance() must therefore be ready when this class is
     * first loaded.
     */
    private static String getString(int id) {
        return Application.getInstance().getString(id);
    }

    /**
     * Filled once at class load with the resolved key text, not resource ids. The marketing keys
     * appear in neither array.
     */
    public static final String[] USER_PREFERENCES_SYNCED_STRINGS = {
            getString(R.string.key_fuel_type)
    };

    public static final String[] USER_PREFERENCES_SYNCED_BOOLEANS = {
            getString(R.string.key_paper_receipts),
            getString(R.string.key_email_receipts)
    };

    private final Context mContext;

    public P97Prefs(Context context) {
        mContext = context;
    }

    /**
     * Binds to the Application instance, so the object can be built where no Context is at hand.
     */
    public P97Prefs() {
        this(Application.getInstance());
    }
    /**
     * Unset values read as the resolved regular-fuel key text for the grade and false for each of
     * the four flags.
     */
    public UserPreferencesResponse getUserPreferences() {
        UserPreferencesResponse preferences = new UserPreferencesResponse();
        preferences.fuelGradeKey = BasePreferences.getPreferenceString(mContext, getString(R.string.key_fuel_type), getString(R.string.key_fuel_regular));
        preferences.emailReceipts = BasePreferences.getPreferenceBoolean(mContext, getString(R.string.key_email_receipts), false);
        preferences.paperReceipts = BasePreferences.getPreferenceBoolean(mContext, getString(R.string.key_paper_receipts), false);
        preferences.optInMarketingEmail = BasePreferences.getPreferenceBoolean(mContext, getString(R.string.key_marketing_email), false);
        preferences.optInMarketingSms = BasePreferences.getPreferenceBoolean(mContext, getString(R.string.key_marketing_sms), false);
        return preferences;
    }

    public void saveUserPrefs(UserPreferencesResponse preferences) {
        // The setters take the value before the key, the reverse of the getters' key-then-default
        // order. Each key matches the one getUserPreferences reads.
        BasePreferences.setPreferenceString(mContext, preferences.fuelGradeKey, getString(R.string.key_fuel_type));
        BasePreferences.setPreferenceBoolean(mContext, preferences.emailReceipts, getString(R.string.key_email_receipts));
        BasePreferences.setPreferenceBoolean(mContext, preferences.paperReceipts, getString(R.string.key_paper_receipts));
        BasePreferences.setPreferenceBoolean(mContext, preferences.optInMarketingEmail, getString(R.string.key_marketing_email));
        BasePreferences.setPreferenceBoolean(mContext, preferences.optInMarketingSms, getString(R.string.key_marketing_sms));
    }

    public void saveLoyaltyCardsExistence(boolean has) {
        BasePreferences.setPreferenceBoolean(mContext, has, getString(R.string.key_loyalty_cards));
    }

    public boolean getLoyaltyCardsExistence() {
        return BasePreferences.getPreferenceBoolean(mContext, getString(R.string.key_loyalty_cards), false);
    }

    /**
     * Only the marketing SMS flag and the loyalty-card flag are reset. Fuel type, both receipt
     * flags and marketing email keep their stored values.
     */
    public void resetUserPrefs() {
        BasePreferences.setPreferenceBoolean(mContext, false, getString(R.string.key_marketing_sms));
        saveLoyaltyCardsExistence(false);
    }

    public String getRecentTime() {
        // The default is the string "540", so callers parse it themselves.
        return BasePreferences.getPreferenceString(mContext, "recents_time", "540");
    }

    /**
     * The fallback argument is evaluated before the lookup, so EnviromentPreferences_ is opened
     * and read on every call, even when tenant_id is stored.
     */
    public String getTenantId() {
        // Without a stored tenant the one the splash screen writes to EnviromentPreferences is returned.
        return BasePreferences.getPreferenceString(mContext, "tenant_id", new EnviromentPreferences_(mContext).tenantId().get());
    }

    public void setTenantId(String tenantId) {
        BasePreferences.setPreferenceString(mContext, tenantId, "tenant_id");
    }

    public String getTenantName() {
        return BasePreferences.getPreferenceString(mContext, "tenant_name", "");
    }

    /**
     * Stores its argument under "tenant_name"; getTenantName reads it back, with an empty default.
     */
    public void setTenantName(String tenantId) {
        BasePreferences.setPreferenceString(mContext, tenantId, "tenant_name");
    }

    public long getLastTimeOfClearingStations() {
        // Returns 0 when the time was never recorded.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastStationDataClearing", 0);
    }

    public void setLastTimeOfClearingStations(long time) {
        // apply writes to disk in the background, but a read in the same process right after sees
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("lastStationDataClearing", time).apply();
    }

    public String getGloballyUniqueId() {
        // ANDROID_ID is read again on every call and is never stored.
        String androudId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // fall back to a stored id when the Android id is missing or the known shared value
        if (androudId == null || androudId.equals("") || androudId.equalsIgnoreCase("9774d56d682e549c")) {
            // generate random gId
            androudId = PreferenceManager.getDefaultSharedPreferences(mContext).getString("globallyUniqueId", null);
            // Example: with ANDROID_ID missing and no stored id, a new 36-character UUID string is
            // saved and returned, and later calls return that saved value.
            if (androudId == null || androudId.equals("")) {
                androudId = UUID.randomUUID().toString();
                setGloballyUniqueId(androudId);
            }
        }
        // When ANDROID_ID is usable it is returned directly, and "globallyUniqueId" is left
        // untouched.
        return androudId;
    }

    public void setGloballyUniqueId(String gId) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("globallyUniqueId", gId).apply();
    }

    /**
     * Ignores ANDROID_ID and uses the same "globallyUniqueId" key. On a device with a usable
     * ANDROID_ID, the two methods therefore return different values, and this one creates the
     * stored id.
     */
    public String getInstallId() {
        // generate random gId
        String androudId = PreferenceManager.getDefaultSharedPreferences(mContext).getString("globallyUniqueId", null);
        // The first call on an empty store creates the id. Later calls, and getGloballyUniqueId's
        // fallback, return that same value.
        if (androudId == null || androudId.equals("")) {
            androudId = UUID.randomUUID().toString();
            setGloballyUniqueId(androudId);
        }
        return androudId;
    }
}
