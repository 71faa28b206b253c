package com.p97.opensourcesdk.network.responses;

import java.util.Map;

/**
 * A language with its string dictionary and version, as returned by app/strings.
 * Gson writes the dictionary back under "stringDictionary", which is where
 * InternationalizationManager.readPairsFromJson reads it.
 */
public class LanguageDetails extends Language {

    protected int version;
    protected boolean isDefaultLanguage;
    protected Map<String, String> stringDictionary;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isDefaultLanguage() {
        return isDefaultLanguage;
    }

    public Map<String, String> getStringDictionary() {
        return stringDictionary;
    }
}
