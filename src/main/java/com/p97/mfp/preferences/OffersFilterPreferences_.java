/*
 * Typed access to the private "OffersFilterPreferences" file, which holds a single int. It is read
 * with default 0 and written through the nested editor under the same key.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class OffersFilterPreferences_
    extends SharedPreferencesHelper
{


    public OffersFilterPreferences_(Context context) {
        super(context.getSharedPreferences("OffersFilterPreferences", Context.MODE_PRIVATE));
    }

    public OffersFilterPreferencesEditor_ edit() {
        return new OffersFilterPreferencesEditor_(getSharedPreferences());
    }

    public IntPrefField range() {
        // 0 here covers both "never set" and a stored 0.
        return intField("range", 0);
    }

    public static final class OffersFilterPreferencesEditor_
        extends EditorHelper<OffersFilterPreferencesEditor_>
    {

        OffersFilterPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<OffersFilterPreferencesEditor_> range() {
            return intField("range");
        }

    }

}
