/*
 * Reads and writes two string values in the private SharedPreferences file BimPreferences. Reads
 * fall back to a fixed default when a key is absent, and writes go through edit() and apply().
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class BimPreferences_ extends SharedPreferencesHelper {

    public BimPreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("BimPreferences", 0));
    }

    /**
     * Returns a fresh editor on each call; edits on it that are never applied are lost.
     */
    public BimPreferencesEditor_ edit() {
        return new BimPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public static final class BimPreferencesEditor_
        extends EditorHelper<BimPreferencesEditor_>
    {

        BimPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * This key matches email() above; renaming either side orphans stored data.
         */
        public StringPrefEditorField<BimPreferencesEditor_> email() {
            return stringField("email");
        }

        public StringPrefEditorField<BimPreferencesEditor_> password() {
            return stringField("password");
        }

    }

}
