/*
 * Keeps a string pincode and a long lastPincodeEnteredTime in the private "PincodePreferences"
 * file. Reads go through the outer accessors and writes through the editor that edit() opens. Both
 * sides use the same key strings, so a key renamed on only one side would read back its default.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PincodePreferences_
    extends SharedPreferencesHelper
{


    public PincodePreferences_(Context context) {
        super(context.getSharedPreferences("PincodePreferences", Context.MODE_PRIVATE));
    }

    public PincodePreferencesEditor_ edit() {
        return new PincodePreferencesEditor_(getSharedPreferences());
    }

    /**
     * An unset pincode reads as the empty string, which is the same value a stored empty string
     * gives.
     */
    public StringPrefField pincode() {
        return stringField("pincode", "");
    }

    /**
     * Reads 0 until a value is written and applied.
     */
    public LongPrefField lastPincodeEnteredTime() {
        return longField("lastPincodeEnteredTime", 0);
    }

    public static final class PincodePreferencesEditor_
        extends EditorHelper<PincodePreferencesEditor_>
    {

        /**
         * Package-private, so editors come only from edit().
         */
        PincodePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PincodePreferencesEditor_> pincode() {
            return stringField("pincode");
        }

        public LongPrefEditorField<PincodePreferencesEditor_> lastPincodeEnteredTime() {
            return longField("lastPincodeEnteredTime");
        }

    }

}
