/*
 * Typed access to the private "InternationalizationPreferences" file: three string fields for
 * reading and a chained editor for writing. Reads and writes use the same key names and the
 * defaults declared on the InternationalizationPreferences interface.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class InternationalizationPreferences_
    extends SharedPreferencesHelper
{


    public InternationalizationPreferences_(Context context) {
        // Opens the file in private mode, so only this app can read it. Instances built from any
        // Context share one underlying store.
        super(context.getSharedPreferences("InternationalizationPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh editor. Nothing is stored until its apply runs.
     */
    public InternationalizationPreferencesEditor_ edit() {
        return new InternationalizationPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField version() {
        // Before any write this reads "0.0", so a caller comparing versions sees a value rather
        // than an empty string.
        return stringField("version", "0.0");
    }

    public StringPrefField languageId() {
        return stringField("languageId", "");
    }

    public StringPrefField languageName() {
        return stringField("languageName", "");
    }

    public static final class InternationalizationPreferencesEditor_
        extends EditorHelper<InternationalizationPreferencesEditor_>
    {

        InternationalizationPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The keys must stay identical to the reader's, "version", "languageId" and
         * "languageName", for written values to be read back.
         */
        public StringPrefEditorField<InternationalizationPreferencesEditor_> version() {
            return stringField("version");
        }

        public StringPrefEditorField<InternationalizationPreferencesEditor_> languageId() {
            return stringField("languageId");
        }

        public StringPrefEditorField<InternationalizationPreferencesEditor_> languageName() {
            return stringField("languageName");
        }

    }

}
