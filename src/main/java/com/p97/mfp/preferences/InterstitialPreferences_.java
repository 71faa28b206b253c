/*
 * Typed access to the private "InterstitialPreferences" file, which holds a single string value.
 * The field reads it with an empty default, and the nested editor writes it under the same key.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class InterstitialPreferences_
    extends SharedPreferencesHelper
{


    public InterstitialPreferences_(Context context) {
        super(context.getSharedPreferences("InterstitialPreferences", Context.MODE_PRIVATE));
    }

    public InterstitialPreferencesEditor_ edit() {
        return new InterstitialPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField interstitialAdsShown() {
        // Reads "" when nothing was stored, so callers should treat empty as "no record" rather
        // than expect null.
        return stringField("interstitialAdsShown", "");
    }

    public static final class InterstitialPreferencesEditor_
        extends EditorHelper<InterstitialPreferencesEditor_>
    {

        InterstitialPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Same key as the reader; the value takes effect once apply is called on the editor.
         */
        public StringPrefEditorField<InterstitialPreferencesEditor_> interstitialAdsShown() {
            return stringField("interstitialAdsShown");
        }

    }

}
