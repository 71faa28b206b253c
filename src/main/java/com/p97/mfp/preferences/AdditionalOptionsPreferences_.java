/*
 * Reads and writes the isAdditionalOptionsEnabled flag in the private SharedPreferences file
 * AdditionalOptionsPreferences, through AndroidAnnotations field wrappers.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class AdditionalOptionsPreferences_ extends SharedPreferencesHelper {

    public AdditionalOptionsPreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; instances built from any Context of the app open the
        // same named file.
        super(context.getSharedPreferences("AdditionalOptionsPreferences", 0));
    }

    /**
     * Returns a new editor on each call; changes are written only when apply() is called on it.
     */
    public AdditionalOptionsPreferencesEditor_ edit() {
        return new AdditionalOptionsPreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField isAdditionalOptionsEnabled() {
        // Reads false until a value has been stored under this key.
        return booleanField("isAdditionalOptionsEnabled", false);
    }

    public static final class AdditionalOptionsPreferencesEditor_
        extends EditorHelper<AdditionalOptionsPreferencesEditor_>
    {

        AdditionalOptionsPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<AdditionalOptionsPreferencesEditor_> isAdditionalOptionsEnabled() {
            // This key string must equal the reader's, or writes would land under a different
            // entry.
            return booleanField("isAdditionalOptionsEnabled");
        }

    }

}
