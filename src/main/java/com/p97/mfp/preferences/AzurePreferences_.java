/*
 * Keeps four string values and one loaded flag in the private SharedPreferences file
 * AzurePreferences. Each string field falls back to a fixed default when absent, and
 * isAuthDataLoaded falls back to false. Updates go through edit() and take effect on apply().
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AzurePreferences_ extends SharedPreferencesHelper {

    public AzurePreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the file name is the only link to data written by
        // earlier runs.
        super(context.getSharedPreferences("AzurePreferences", 0));
    }

    public AzurePreferencesEditor_ edit() {
        return new AzurePreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField lastUser() {
        // Returns a field wrapper whose get() reads the currently stored value each time rather
        // than a copy cached here.
        return stringField("lastUser", "");
    }

    public StringPrefField tokenCache() {
        return stringField("tokenCache", "");
    }

    public StringPrefField userUniqueId() {
        return stringField("userUniqueId", "");
    }

    public StringPrefField authData() {
        return stringField("authData", "");
    }

    public BooleanPrefField isAuthDataLoaded() {
        return booleanField("isAuthDataLoaded", false);
    }

    /**
     * Editor bound to the same SharedPreferences; calls chain, and nothing is written before
     * apply().
     */
    public static final class AzurePreferencesEditor_
        extends EditorHelper<AzurePreferencesEditor_>
    {

        AzurePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * This key must stay identical to the one used by lastUser() above.
         */
        public StringPrefEditorField<AzurePreferencesEditor_> lastUser() {
            return stringField("lastUser");
        }

        public StringPrefEditorField<AzurePreferencesEditor_> tokenCache() {
            return stringField("tokenCache");
        }

        public StringPrefEditorField<AzurePreferencesEditor_> userUniqueId() {
            return stringField("userUniqueId");
        }

        public StringPrefEditorField<AzurePreferencesEditor_> authData() {
            return stringField("authData");
        }

        public BooleanPrefEditorField<AzurePreferencesEditor_> isAuthDataLoaded() {
            return booleanField("isAuthDataLoaded");
        }

    }

}
