/*
 * Typed access to the private "MaxAmountPreferences" file, which holds a single long. The field
 * reads it with a default of -2, and the nested editor writes it under the same key.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class MaxAmountPreferences_
    extends SharedPreferencesHelper
{


    public MaxAmountPreferences_(Context context) {
        super(context.getSharedPreferences("MaxAmountPreferences", Context.MODE_PRIVATE));
    }

    public MaxAmountPreferencesEditor_ edit() {
        return new MaxAmountPreferencesEditor_(getSharedPreferences());
    }

    public LongPrefField userAuthLimit() {
        // Any stored value, including 0 or a negative number, is returned as is. Only an absent
        // key yields -2.
        return longField("userAuthLimit", -2L);
    }

    public static final class MaxAmountPreferencesEditor_
        extends EditorHelper<MaxAmountPreferencesEditor_>
    {

        MaxAmountPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public LongPrefEditorField<MaxAmountPreferencesEditor_> userAuthLimit() {
            return longField("userAuthLimit");
        }

    }

}
