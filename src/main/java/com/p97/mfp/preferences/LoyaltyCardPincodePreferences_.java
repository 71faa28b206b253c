/*
 * Typed access to the private "LoyaltyCardPincodePreferences" file, which holds three strings.
 * Each reader field uses an empty-string default. The nested editor writes the same keys, and
 * edits made through one editor are applied together when its apply runs.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class LoyaltyCardPincodePreferences_
    extends SharedPreferencesHelper
{


    public LoyaltyCardPincodePreferences_(Context context) {
        // Private mode keeps the file to this app. All instances share one store.
        super(context.getSharedPreferences("LoyaltyCardPincodePreferences", Context.MODE_PRIVATE));
    }

    public LoyaltyCardPincodePreferencesEditor_ edit() {
        // A new editor per call; several puts on it are applied as one batch.
        return new LoyaltyCardPincodePreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField cardNumber() {
        return stringField("cardNumber", "");
    }

    public StringPrefField pincode() {
        return stringField("pincode", "");
    }

    public StringPrefField lastName() {
        return stringField("lastName", "");
    }

    public static final class LoyaltyCardPincodePreferencesEditor_
        extends EditorHelper<LoyaltyCardPincodePreferencesEditor_>
    {

        LoyaltyCardPincodePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Writing only some of the three keys leaves the others at their old values; no field is
         * cleared automatically.
         */
        public StringPrefEditorField<LoyaltyCardPincodePreferencesEditor_> cardNumber() {
            return stringField("cardNumber");
        }

        public StringPrefEditorField<LoyaltyCardPincodePreferencesEditor_> pincode() {
            return stringField("pincode");
        }

        public StringPrefEditorField<LoyaltyCardPincodePreferencesEditor_> lastName() {
            return stringField("lastName");
        }

    }

}
