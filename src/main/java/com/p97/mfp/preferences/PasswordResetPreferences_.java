/*
 * Typed access to the private "PasswordResetPreferences" file, which holds a single boolean. The
 * field reads it with a false default, and the nested editor writes it under the same key.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PasswordResetPreferences_
    extends SharedPreferencesHelper
{


    public PasswordResetPreferences_(Context context) {
        super(context.getSharedPreferences("PasswordResetPreferences", Context.MODE_PRIVATE));
    }

    public PasswordResetPreferencesEditor_ edit() {
        return new PasswordResetPreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField hasResetPassword() {
        // False both before any write and after the key has been removed.
        return booleanField("hasResetPassword", false);
    }

    public static final class PasswordResetPreferencesEditor_
        extends EditorHelper<PasswordResetPreferencesEditor_>
    {

        PasswordResetPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<PasswordResetPreferencesEditor_> hasResetPassword() {
            return booleanField("hasResetPassword");
        }

    }

}
