package com.sylatix.mp.checkout;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The (singleton) class responsible for retrieving texts and formatting them as needed
 */
class StringResolver {
    static final String TAG = StringResolver.class.getSimpleName();

    /**
     * Notified after every loadCache call, whether or not the file parsed.
     */
    ReadyListener loadListener;

    /**
     * The manifest held in memory; fetchText compares its text versions and takes the manifest
     * version from it.
     */
    String manifestJson;

    CheckoutState session;

    AssetProvider assetProvider;
    SwitchManager serviceClient;
    /**
     * Text keys from the locale file mapped to their values. Entries are added or overwritten,
     * never cleared.
     */
    private HashMap<String, String> cache = new HashMap<>();
    private static StringResolver instance;

    private StringResolver() {
    }

    /**
     * Singleton method that returns the instance of this class
     *
     * @return The singleton instance of this class
     */
    static synchronized StringResolver getInstance() {

        // The lock on getInstance gives concurrent callers a single instance; its fields must be
        // assigned before any text is fetched.
        if (instance == null) {
            instance = new StringResolver();
        }
        return instance;
    }

    /**
     * Return the file object for the cache file
     * that corresponds to the specified locale.
     *
     * @param selectedLocale The locale corresponding to the file
     * @return A File handle that represents a cache file
     */
    private File cacheFile(String selectedLocale) {
        // For example, locale en-US maps to files/masterpass-switch/mobilecheckout/en-US.json.
        final File directory = session.merchantConfiguration.getContext().getFilesDir();
        final String fileName = selectedLocale + ".json";
        final String subDirName = "masterpass-switch/mobilecheckout/" + fileName;

        return new File(directory, subDirName);
    }

    /**
     * Parses the given json and returns the value that is stored for the
     * specified locale in its "locales" object
     *
     * @param jsonStr        The json in which the locales are located
     * @param selectedLocale The locale for which the value is needed
     * @return The value for the locale, or null if the json cannot be parsed
     */

    private static String parseLocaleText(String jsonStr, String selectedLocale) {
        // Returns null when there is no "locales" object or no entry for the locale. For example,
        // {"locales":{"en-US":"3"}} with en-US gives "3".
        String localeText = null;
        try {
            JSONObject object = new JSONObject(jsonStr);

            JSONObject canonicalJson = (JSONObject) object.get("locales");
            localeText = canonicalJson.getString(selectedLocale);
            return localeText;
        } catch (JSONException e) {
            Log.e(TAG, "Error initializing text cache");
            return localeText;
        }
    }

    static String toLanguageTag(Locale locale) {
        // For example, en_US becomes en-US; the other parts stay as Locale.toString writes them.
        return locale.toString().replace("_", "-");
    }

    /**
     * Loads a cache file from disk (if available)
     *
     * @param cacheFile The cache file to load
     */
    private void loadCache(File cacheFile) {
        String txtJsonStr = readFile(cacheFile);
        try {
            JSONObject object = new JSONObject(txtJsonStr);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = object.getString(key);
                // Keys are trimmed, so " title" and "title" share one entry.
                cache.put(key.trim(), value);
            }

            Log.i(TAG, "Cache initialized successfully");
        } catch (JSONException e) {
            Log.e(TAG, "Error initializing text cache");
        }
        // Called even when parsing failed, so the listener cannot assume any texts were loaded.
        loadListener.onReady();
    }

    /**
     * Keeps the requested locale only if the manifest lists a non-empty value for it; otherwise
     * returns en-US.
     */
    String resolveLocale(String localeStr) {
        final String result = parseLocaleText(manifestJson, localeStr);
        if (!TextUtils.isEmpty(result)) {
            return localeStr;
        }

        return toLanguageTag(Locale.US);
    }

    /**
     * Helper method that reads a file from the filesystem and returns its content
     *
     * @param fileToRead The file that should be read from
     * @return The file's content (if any), a null string otherwise
     */
    private static String readFile(File fileToRead) {
        // Line breaks are dropped when joining. A read error returns what was read before it.
        if (!fileToRead.exists()) {
            return null;
        }
        StringBuilder resultString = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(fileToRead))) {
            String line;
            while ((line = br.readLine()) != null) {
                resultString.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException while retrieving string from file: " + e);
        }

        return resultString.toString();
    }

    /**
     * Returns the text associated with the specified key. The text is stored
     * in the json cache file that corresponds to the locale specified by the
     * merchant.
     *
     * @param key The key used to query the cache.
     * @return The corresponding textual value
     */
    private String getText(String key) {
        // Null when the key is not cached; getString then falls back to the XML resource.
        return cache.get(key);
    }

    /**
     * Write the content passed in to the file, with a given filename.
     *
     */
    final boolean writeFile(String fileName, String fileContent) {

        File directory = new File(session.merchantConfiguration.getContext()
                .getFilesDir(), "masterpass-switch/mobilecheckout/");
        if (!directory.exists()) {
            // Created on first use; the target file is always overwritten, not appended to.
            directory.mkdirs();
        }

        File dest = new File(directory, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(dest, false)) {
            outputStream.write(fileContent.getBytes());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "IOException while downloadFile: " + e);
            return false;
        }
    }

    /**
     * Parses the given json and returns the inner manifest version number
     * that for which the text.json files will be downloaded via gateway
     *
     * @param jsonStr The json format in which the textual contents are located in
     * @return The manifest version
     */
    static String getManifestVersion(String jsonStr) {

        try {
            JSONObject object = new JSONObject(jsonStr);

            // Null when the key is missing or the json does not parse.
            return object.getString("manifestVersion");
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception in getManifestVersion ");
            return null;
        }
    }

    /**
     * The central method of this class that understands the structure and location
     * of the manifest.json and text.json files.
     * <p>
     * It it always attempt to fetch the manifest.json from files if available, if not, it falls
     * back and fetches manifest.json from the assets directory. It also checks if there are
     * any updates to the content of the text.json file for a given locale that the user has selected and
     * if there are, it downloads the updated text.json file.
     *
     * @param localeSelected The locale selected by the user
     */
    final void fetchText(final String localeSelected) {
        // we first read the file from files directory. if not available, fall back to assets
        final File manifestFile = new File(session.merchantConfiguration.getContext().getFilesDir(),
                "masterpass-switch/mobilecheckout/" + "manifest.json");
        // A stored manifest takes precedence over the bundled asset.
        String manifestFromFile = readFile(manifestFile);
        if (TextUtils.isEmpty(manifestFromFile)) {
            manifestFromFile = assetProvider.getJsonStringFromAssets("manifest.json");
        }

        if (!TextUtils.isEmpty(manifestFromFile)) {
            // The cached locale file is reused only when both manifests give the same non-null
            // version for the locale and the file exists. Any other case downloads the texts
            // again.
            String oldTextVersion = parseLocaleText(manifestJson, localeSelected);
            String newTextVersion = parseLocaleText(manifestFromFile, localeSelected);
            if (newTextVersion != null && newTextVersion.equals(oldTextVersion)) {
                // everything is already up to date
                final File cacheFile = cacheFile(localeSelected);
                if (cacheFile.exists()) {
                    loadCache(cacheFile);
                    return;
                }
            }
        }
        // The version comes from manifestJson, not from the manifest just read from disk or
        // assets.
        String manifestVersion = getManifestVersion(manifestJson);
        // Download text.json from gateway
        final String environment = session.merchantConfiguration.getEnvironment();

        ResultCallback callback = new ResultCallback<String>() {
            @Override
            public void onError(MasterpassError error) {
                // fall back to the US texts, unless the US texts themselves failed
                if (!localeSelected.replace("_", "-").equals(toLanguageTag(Locale.US))) {
                    fetchText(String.valueOf(Locale.US));
                }
            }

            @Override
            public void onSuccess(String textJsonStr) {
                try {
                    // first step is to force text.json to UTF-8
                    final String validJsonStr = new String(textJsonStr.getBytes(), "UTF-8");
                    // second step is to replace english content with the localized content
                    writeFile(localeSelected + ".json", validJsonStr);
                } catch (UnsupportedEncodingException e) {
                    // the texts are not written
                }

                // now init this locale with this text
                loadCache(cacheFile(localeSelected));

                // Cache the last retrieved manifest as well
                writeFile("manifest.json", manifestJson);
            }
        };

        // For example, version 3 and locale en_US give .../2/default/3/en-US/text.json.
        final String url = SwitchManager.getMasterpassUrl(environment) +
                String.format("/masterpass-switch/mobilecheckout/2/default/%s/%s/text.json",
                        manifestVersion, localeSelected.replace("_", "-"));
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        RequestData.RequestBuilder requestBuilder = new RequestData.RequestBuilder();
        requestBuilder.method = "GET";
        requestBuilder.url = url;
        RequestData requestData = requestBuilder.setHeaders(headers).build();
        serviceClient.client.requestWithValidation(String.class, requestData, callback);
    }

    /**
     * Returns the corresponding checkout string value for the given resourceId integer value
     *
     * @param resourceId The id as specified when its value is required
     * @return the resolved value or if no value is found the value as specified in the XML resource
     */
    final String getString(int resourceId) {
        // Resource names look like package:string/entry, so token 1 is the entry name used as the
        // cache key.
        final String resourceEntryName = session.merchantConfiguration.getContext().
                getResources().
                getResourceName(resourceId);
        final String[] resourceIdNameTokens = resourceEntryName.split("/");
        final String idNameWithoutPrefix = resourceIdNameTokens[1];
        if (getText(idNameWithoutPrefix) == null) {
            return session.merchantConfiguration.getContext().getString(resourceId);
        }
        // Doubled quotes are removed, and the two characters backslash and n become the platform
        // line separator.
        String resolvedText = getText(idNameWithoutPrefix).replaceAll("\"\"", "");
        return resolvedText.replace("\\n", System.getProperty("line.separator"));
    }

    /**
     * Return a checkout formatted string from the application's package's
     * default string table, substituting the format arguments as defined in
     * Formatter and Formatter.format(String, Object...) and supplied value .
     * Not localized
     *
     * @param resourceId The resource id
     * @param arguments  The arguments to apply to the identified format string
     * @return The formatted string value or if no value is found the value as specified in the XML resource
     */
    final String getFormattedString(int resourceId, Object... arguments) {
        // The format string follows the same lookup, so a cached text must keep the placeholders
        // of its XML resource.
        return String.format(getString(resourceId), arguments);
    }
}
