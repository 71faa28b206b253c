/*
 * Records a single acceptance flag, isAccepted, in the private preference file named
 * GooglePrivacyPolicyDisclosurePreferences. The reader returns false until true is stored, so a
 * fresh install reads as not accepted. The editor from edit() writes the flag and stores it when
 * its apply() runs.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class GooglePrivacyPolicyDisclosurePreferences_
    extends SharedPreferencesHelper
{


    /**
     * Any Context yields the same named file, so the flag is shared across the app.
     */
    public GooglePrivacyPolicyDisclosurePreferences_(Context context) {
        super(context.getSharedPreferences("GooglePrivacyPolicyDisclosurePreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor; a put on it is not stored until that editor's apply().
     */
    public GooglePrivacyPolicyDisclosurePreferences_.GooglePrivacyPolicyDisclosurePreferencesEditor_ edit() {
        return new GooglePrivacyPolicyDisclosurePreferences_.GooglePrivacyPolicyDisclosurePreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField isAccepted() {
        return booleanField("isAccepted", false);
    }

    public static final class GooglePrivacyPolicyDisclosurePreferencesEditor_
        extends EditorHelper<GooglePrivacyPolicyDisclosurePreferences_.GooglePrivacyPolicyDisclosurePreferencesEditor_>
    {


        /**
         * Package-private; it is reached only through edit().
         */
        GooglePrivacyPolicyDisclosurePreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        /**
         * Uses the same key as the reader isAccepted(); if the two strings differed, an accepted
         * flag would be written but never read as true.
         */
        public BooleanPrefEditorField<GooglePrivacyPolicyDisclosurePreferences_.GooglePrivacyPolicyDisclosurePreferencesEditor_> isAccepted() {
            return booleanField("isAccepted");
        }

    }

}
