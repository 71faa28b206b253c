package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One translated string: the value of a key in a language. The primary key is the language id
 * followed by the key, so storing a string again replaces it.
 */
public class RealmLanguageKeyValue extends RealmObject {

    @PrimaryKey
    private String primaryKey;
    private String languageId;
    private String key;
    private String value;

    public RealmLanguageKeyValue() {
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
