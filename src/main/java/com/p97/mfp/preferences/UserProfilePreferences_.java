/*
 * Keeps four string profile values, userId, emailAddress, firstName and lastName, in the private
 * "UserProfilePreferences" file. The outer accessors read them and the editor that edit() opens
 * writes them.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserProfilePreferences_
    extends SharedPreferencesHelper
{


    public UserProfilePreferences_(Context context) {
        super(context.getSharedPreferences("UserProfilePreferences", Context.MODE_PRIVATE));
    }

    public UserProfilePreferencesEditor_ edit() {
        return new UserProfilePreferencesEditor_(getSharedPreferences());
    }

    /**
     * Each of the four readers returns the empty string when its key is unset, so an empty result
     * cannot tell an unset value from a stored empty one.
     */
    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField emailAddress() {
        return stringField("emailAddress", "");
    }

    public StringPrefField firstName() {
        return stringField("firstName", "");
    }

    public StringPrefField lastName() {
        return stringField("lastName", "");
    }

    public static final class UserProfilePreferencesEditor_
        extends EditorHelper<UserProfilePreferencesEditor_>
    {

        UserProfilePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Writers return the editor, so edit().userId().put(id).emailAddress().put(mail).apply()
         * stores both values with one apply().
         */
        public StringPrefEditorField<UserProfilePreferencesEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<UserProfilePreferencesEditor_> emailAddress() {
            return stringField("emailAddress");
        }

        public StringPrefEditorField<UserProfilePreferencesEditor_> firstName() {
            return stringField("firstName");
        }

        public StringPrefEditorField<UserProfilePreferencesEditor_> lastName() {
            return stringField("lastName");
        }

    }

}
