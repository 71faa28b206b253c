/*
 * Reads and writes the two developer switches in the private preference file named
 * DeveloperModePreferences. Reader fields return false for a key that was never written. Changes
 * are made through the editor from edit() and are stored only when that editor's apply() is
 * called.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class DeveloperModePreferences_
    extends SharedPreferencesHelper
{


    public DeveloperModePreferences_(Context context) {
        super(context.getSharedPreferences("DeveloperModePreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh editor on each call, so the puts chained on one editor are stored together
     * by its single apply().
     */
    public DeveloperModePreferences_.DeveloperModePreferencesEditor_ edit() {
        return new DeveloperModePreferences_.DeveloperModePreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField showV4TranslationKeys() {
        return booleanField("showV4TranslationKeys", false);
    }

    public BooleanPrefField highlightV4Translations() {
        return booleanField("highlightV4Translations", false);
    }

    public static final class DeveloperModePreferencesEditor_
        extends EditorHelper<DeveloperModePreferences_.DeveloperModePreferencesEditor_>
    {


        /**
         * Package-private; callers reach the editor only through edit().
         */
        DeveloperModePreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<DeveloperModePreferences_.DeveloperModePreferencesEditor_> showV4TranslationKeys() {
            return booleanField("showV4TranslationKeys");
        }

        /**
         * The key string must stay equal to the one in the reader highlightV4Translations(), or a
         * stored value would never be read back.
         */
        public BooleanPrefEditorField<DeveloperModePreferences_.DeveloperModePreferencesEditor_> highlightV4Translations() {
            return booleanField("highlightV4Translations");
        }

    }

}
