/*
 * Typed access to the private "LoyaltyTestingPreferences" file, which holds three strings and one
 * int. The reader fields apply the defaults declared on the LoyaltyTestingPreferences interface.
 * The nested editor writes the same keys, so the names must match exactly. A stored type must also
 * match its reader, since an int field cannot read a key stored as a string.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class LoyaltyTestingPreferences_
    extends SharedPreferencesHelper
{


    public LoyaltyTestingPreferences_(Context context) {
        // Opens one shared, app-private store no matter which Context is passed.
        super(context.getSharedPreferences("LoyaltyTestingPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh chained editor. Its changes take effect only on apply.
     */
    public LoyaltyTestingPreferencesEditor_ edit() {
        return new LoyaltyTestingPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField loyaltyPan() {
        return stringField("loyaltyPan", "");
    }

    public StringPrefField loyaltyRedemption() {
        return stringField("loyaltyRedemption", "");
    }

    public IntPrefField loyaltyCulture() {
        // Unset reads 0, which cannot be told apart from a stored 0.
        return intField("loyaltyCulture", 0);
    }

    public StringPrefField loyaltyLoginResponseJson() {
        return stringField("loyaltyLoginResponseJson", "");
    }

    public static final class LoyaltyTestingPreferencesEditor_
        extends EditorHelper<LoyaltyTestingPreferencesEditor_>
    {

        LoyaltyTestingPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<LoyaltyTestingPreferencesEditor_> loyaltyPan() {
            return stringField("loyaltyPan");
        }

        public StringPrefEditorField<LoyaltyTestingPreferencesEditor_> loyaltyRedemption() {
            return stringField("loyaltyRedemption");
        }

        /**
         * Writes through the int editor field, matching the int reader on the same key.
         */
        public IntPrefEditorField<LoyaltyTestingPreferencesEditor_> loyaltyCulture() {
            return intField("loyaltyCulture");
        }

        public StringPrefEditorField<LoyaltyTestingPreferencesEditor_> loyaltyLoginResponseJson() {
            return stringField("loyaltyLoginResponseJson");
        }

    }

}
