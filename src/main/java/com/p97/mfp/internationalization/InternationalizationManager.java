/*
 * Looks up translated strings in a Realm key/value store and saves downloaded translation
 * dictionaries into it. getString first maps a value it has already returned back to the key that
 * produced it. It then queries by the current locale and key, falls back to the key itself, turns
 * escaped newlines into real ones, and records the value. Saving a LanguageDetails serializes it
 * with Gson, extracts its "stringDictionary" pairs, upserts each pair and then the language
 * version, and finally drops the singleton. The locale and the key-to-values map are static, so
 * every instance shares them.
 */
package com.p97.mfp.internationalization;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.data.realm.RealmLanguage;
import com.p97.mfp.data.realm.RealmLanguageKeyValue;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.Language;
import com.p97.opensourcesdk.network.responses.LanguageDetails;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternationalizationManager {
    private static final String TAG = InternationalizationManager.class.getSimpleName();

    private static InternationalizationManager internationalizationManager;

    private static String currentLocale;
    /**
     * Maps each translation key to every value getString has returned for it; used for reverse
     * lookups.
     */
    private static Map<String, List<String>> localizedStringsMap = new HashMap<>();

    private InternationalizationManager() {
    }

    /**
     * Replaces the instance when the locale changes. The static map survives the replacement, so
     * it keeps values from earlier locales.
     */
    public static synchronized InternationalizationManager getInstance(String locale) {
        if (internationalizationManager == null || !locale.equals(currentLocale)) {
            internationalizationManager = new InternationalizationManager();
            currentLocale = locale;
        }

        return internationalizationManager;
    }

    public String getString(CharSequence key) {
        if (key == null) {
            return null;
        } else {
            // If the given key equals a value returned earlier, it is swapped for that value's
            // key. For example, after "Hello" returned "Hola", getString("Hola") queries "Hello"
            // again. If several keys match, the last one in iteration order wins.
            for (String value : localizedStringsMap.keySet()) {
                List<String> possibleEnglishKeys = localizedStringsMap.get(value);
                for (String enkey : possibleEnglishKeys) {
                    // String.equals returns false for any CharSequence that is not a String, so
                    // only String keys can be mapped back.
                    if (enkey.equals(key)) {
                        key = value;
                    }
                }
            }
        }

        // With language selection off, the static locale is forced to "en", which also affects
        // every later lookup.
        if (!Application.getFeaturePreferences().featureLanguageSelectionEnabled().get()) {
            currentLocale = "en";
        }

        String result;
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageKeyValueRealmConfig());
        RealmLanguageKeyValue realmLanguage = realm.where(RealmLanguageKeyValue.class).equalTo("languageId", currentLocale).equalTo("key", key.toString()).findFirst();
        // A missing row or a null value returns the key text itself.
        if (realmLanguage == null || realmLanguage.getValue() == null) {
            result = key.toString();
        } else {
            result = realmLanguage.getValue();
        }
        // The double-backslash form must be replaced first; otherwise the single-backslash pass
        // below would turn it into a backslash followed by a newline.
        if (result.contains("\\\\n")) {
            result = result.replace("\\\\n", "\n");
        }
        if (result.contains("\\n")) {
            result = result.replace("\\n", "\n");
        }
        realm.close();

        // Records the returned value under its key, without duplicates, so later calls can map it
        // back.
        if (!localizedStringsMap.containsKey(key.toString())) {
            List<String> enValues = new ArrayList<>();
            enValues.add(result);
            localizedStringsMap.put(key.toString(), enValues);
        } else if (!localizedStringsMap.get(key.toString()).contains(result)) {
            localizedStringsMap.get(key.toString()).add(result);
        }

        return result;
    }

    /**
     * Only the instance is dropped; the locale and the value map stay as they are.
     */
    public static void resetTranslations() {
        internationalizationManager = null;
    }

    /**
     * The language record must already exist, because the result of findFirst is used without a
     * null check.
     */
    public static void updateLanguageVersion(String languageId, int version) {
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());
        RealmLanguage realmLanguage = realm.where(RealmLanguage.class).equalTo("languageId", languageId).findFirst();
        realm.beginTransaction();
        realmLanguage.setVersion(version);
        realm.copyToRealmOrUpdate(realmLanguage);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Changes only the locale used by later lookups; nothing is written to storage.
     */
    public static void updateTranslations(String locale) {
        currentLocale = locale;
    }

    public static void updateTranslations(LanguageDetails languageDetails, String languageId) {
        if (languageDetails == null) {
            return;
        }

        int version = languageDetails.getVersion();

        // Serialized back to JSON because readPairsFromJson expects a "stringDictionary" object in
        // the text.
        String json = new Gson().toJson(languageDetails);

        updateTranslations(languageId, json, version);
        // Runs after the write so the next getInstance call starts a new instance.
        resetTranslations();

        Log.debug("handle strings version " + version);
    }

    /**
     * Pairs are written before the version is stored.
     */
    private static void updateTranslations(String languageId, String json, int version) {
        Map<String, String> keyValueTable = readPairsFromJson(json, null);
        writeTranslationKeyValue(keyValueTable, languageId);

        updateLanguageVersion(languageId, version);
    }

    /**
     * Adds pairs to the given map, or to a new one if null is passed. Null or empty JSON returns
     * the map untouched. A JSON error is logged and the pairs read before it are kept.
     */
    public static Map<String, String> readPairsFromJson(String json, Map<String, String> keyValueTable) {
        if (keyValueTable == null) {
            keyValueTable = new HashMap<>();
        }

        if (json == null || json.isEmpty()) {
            return keyValueTable;
        }

        try {
            JSONObject jo = new JSONObject(json);
            jo = jo.getJSONObject("stringDictionary");

            JSONArray names = jo.names();

            // names() is null for an empty dictionary
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.getString(i);
                String value = jo.getString(key);
                if (value.contains("\\\\n")) {
                    value = value.replace("\\\\n", "\n");
                }

                if (value.contains("\\n")) {
                    value = value.replace("\\n", "\n");
                }
                keyValueTable.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return keyValueTable;
    }

    public static void writeLanguageDetails(LanguageDetails languageDetails) {
        writeLanguageDetails(languageDetails.getLanguageId(), languageDetails.getLanguageName(), languageDetails.getVersion());
    }

    /**
     * Deletes each stored language whose id matches no supported id, ignoring case, with one
     * transaction per deletion. An empty list deletes every stored language.
     */
    public static void setSupportedLanguages(List<Language> supportedLanguages) {
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());
        RealmResults<RealmLanguage> realmResults = realm.where(RealmLanguage.class).findAll();

        for (RealmLanguage languageDB : realmResults) {
            boolean isSupported = false;
            for (Language language : supportedLanguages) {
                if (language.getLanguageId().equalsIgnoreCase(languageDB.getLanguageId())) {
                    isSupported = true;
                    break;
                }
            }

            if (!isSupported) {
                realm.beginTransaction();
                languageDB.deleteFromRealm();
                realm.commitTransaction();
            }
        }

        realm.close();
    }

    /**
     * Matches ids exactly and with case, unlike setSupportedLanguages. Any exception makes it
     * report the language as supported.
     */
    public static boolean isLanguageSupported(String languageId) {
        try {
            Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());
            RealmResults<RealmLanguage> realmResults = realm.where(RealmLanguage.class).findAll();

            boolean isSupported = false;
            for (RealmLanguage languageDB : realmResults) {
                if (languageId.equals(languageDB.getLanguageId())) {
                    isSupported = true;
                    break;
                }
            }
            realm.close();
            return isSupported;
        } catch (Exception ex) {
            android.util.Log.i(TAG, "Realm already open ");
            return true;
        }
    }


    /**
     * Passing -1 for version keeps the stored version. Both branches open the transaction before
     * the record is changed.
     */
    public static void writeLanguageDetails(String languageId, String name, int version) {
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());

        RealmLanguage realmLanguage = realm.where(RealmLanguage.class).equalTo("languageId", languageId).findFirst();
        if (realmLanguage == null) {
            realmLanguage = new RealmLanguage();
            realm.beginTransaction();
            realmLanguage.setLanguageId(languageId);
        } else {
            realm.beginTransaction();
        }

        if (version != -1) {
            realmLanguage.setVersion(version);
        }
        realmLanguage.setLanguageName(name);

        realm.copyToRealmOrUpdate(realmLanguage);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Upserts each pair in its own transaction, with the primary key built as languageId + key,
     * e.g. "es" + "Hello" gives "esHello", so rewriting a key replaces its old value.
     */
    public static void writeTranslationKeyValue(Map<String, String> keyValueTable, String languageId) {
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageKeyValueRealmConfig());

        for (String key : keyValueTable.keySet()) {
            String value = keyValueTable.get(key);

            RealmLanguageKeyValue realmRealmLanguageKeyValue = new RealmLanguageKeyValue();
            realmRealmLanguageKeyValue.setPrimaryKey(languageId.concat(key));
            realmRealmLanguageKeyValue.setLanguageId(languageId);
            realmRealmLanguageKeyValue.setKey(key);
            realmRealmLanguageKeyValue.setValue(value);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(realmRealmLanguageKeyValue);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Writes all pairs in one background transaction. The Realm opened here stays open until the
     * success or error callback closes it.
     */
    public static void writeTranslationKeyValueAsync(Map<String, String> keyValueTable, String languageId) {
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageKeyValueRealmConfig());
        realm.executeTransactionAsync(bgRealm -> {
            for (String key : keyValueTable.keySet()) {
                String value = keyValueTable.get(key);

                RealmLanguageKeyValue realmRealmLanguageKeyValue = new RealmLanguageKeyValue();
                realmRealmLanguageKeyValue.setPrimaryKey(languageId.concat(key));
                realmRealmLanguageKeyValue.setLanguageId(languageId);
                realmRealmLanguageKeyValue.setKey(key);
                realmRealmLanguageKeyValue.setValue(value);
                bgRealm.copyToRealmOrUpdate(realmRealmLanguageKeyValue);
            }
        }, () -> {
            Log.i(TAG, "String are written successfully to the realm");
            realm.close();
        }, error -> {
            Log.e(TAG, "Writing strings to realm failed with error: " + error.getLocalizedMessage());
            realm.close();
        });
    }
}
