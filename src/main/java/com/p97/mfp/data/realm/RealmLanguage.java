package com.p97.mfp.data.realm;

import io.realm.RealmObject;

/**
 * A supported language stored in Realm: its id, display name and the version of its strings.
 */
public class RealmLanguage extends RealmObject {

    private String languageId;
    private String languageName;
    private int version;

    public RealmLanguage() {
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
