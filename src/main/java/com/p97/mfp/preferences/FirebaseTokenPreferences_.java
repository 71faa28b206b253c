/*
 * Keeps token and lastTransactionId in the private preference file named FirebaseTokenPreferences.
 * Reader fields return the stored text, or an empty string for a key not yet written. Updates go
 * through the editor from edit() and are stored by its apply().
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class FirebaseTokenPreferences_
    extends SharedPreferencesHelper
{


    /**
     * The file name is fixed, so every instance shares the same two values.
     */
    public FirebaseTokenPreferences_(Context context) {
        super(context.getSharedPreferences("FirebaseTokenPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a separate editor; values put on it are kept only after its apply().
     */
    public FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_ edit() {
        return new FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField lastTransactionId() {
        return stringField("lastTransactionId", "");
    }

    public static final class FirebaseTokenPreferencesEditor_
        extends EditorHelper<FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_>
    {


        FirebaseTokenPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_> lastTransactionId() {
            // The key must match the one in lastTransactionId() above, or writes here would not be
            // seen by reads.
            return stringField("lastTransactionId");
        }

    }

}
