/*
 * Holds a language's display name and id. Gson uses the no-arg constructor, and the two-argument
 * form takes the name before the id. The fields are protected so LanguageDetails inherits them.
 */
package com.p97.opensourcesdk.network.responses;

/**
 * One language the tenant supports, as listed by app/languages.
 */
public class Language {

    protected String languageName;
    protected String languageId;

    public Language() {
    }

    public Language(String languageName, String languageId) {
        this.languageName = languageName;
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageId() {
        return languageId;
    }
}
