/*
 * Keeps a found flag and a latitude and longitude pair, stored as floats, in the private
 * "UserLocationPreferences" file; the outer accessors read them and the editor from edit() writes
 * them.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class UserLocationPreferences_
    extends SharedPreferencesHelper
{


    public UserLocationPreferences_(Context context) {
        super(context.getSharedPreferences("UserLocationPreferences", Context.MODE_PRIVATE));
    }

    public UserLocationPreferencesEditor_ edit() {
        return new UserLocationPreferencesEditor_(getSharedPreferences());
    }

    /**
     * The three keys are independent: nothing here ties found to the coordinates, so found reads
     * false on an empty file while the coordinates still return their defaults.
     */
    public BooleanPrefField found() {
        return booleanField("found", false);
    }

    /**
     * Returns this fixed default whenever no latitude is stored; it pairs with the longitude
     * default below.
     */
    public FloatPrefField latitude() {
        return floatField("latitude", 29.727068f);
    }

    public FloatPrefField longitude() {
        return floatField("longitude", -95.55674f);
    }

    public static final class UserLocationPreferencesEditor_
        extends EditorHelper<UserLocationPreferencesEditor_>
    {

        UserLocationPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<UserLocationPreferencesEditor_> found() {
            return booleanField("found");
        }

        /**
         * Stored as a float, so a double coordinate keeps only about seven significant digits when
         * it is put.
         */
        public FloatPrefEditorField<UserLocationPreferencesEditor_> latitude() {
            return floatField("latitude");
        }

        public FloatPrefEditorField<UserLocationPreferencesEditor_> longitude() {
            return floatField("longitude");
        }

    }

}
