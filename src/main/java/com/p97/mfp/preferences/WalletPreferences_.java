/*
 * Keeps a string lastPaymentMethod and a boolean isCancelGaragePayment in the private
 * "WalletPreferences" file, read by the outer accessors and written by the editor from edit().
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class WalletPreferences_
    extends SharedPreferencesHelper
{


    public WalletPreferences_(Context context) {
        super(context.getSharedPreferences("WalletPreferences", Context.MODE_PRIVATE));
    }

    public WalletPreferencesEditor_ edit() {
        return new WalletPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Reads the empty string until a payment method is put and applied.
     */
    public StringPrefField lastPaymentMethod() {
        return stringField("lastPaymentMethod", "");
    }

    /**
     * Defaults to false; it reads true only after true is put and applied, and stays true until
     * false is put or the key is removed.
     */
    public BooleanPrefField isCancelGaragePayment() {
        return booleanField("isCancelGaragePayment", false);
    }

    public static final class WalletPreferencesEditor_
        extends EditorHelper<WalletPreferencesEditor_>
    {

        WalletPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Same key as the reader above; for example, edit().lastPaymentMethod().put(x).apply()
         * makes lastPaymentMethod().get() return x.
         */
        public StringPrefEditorField<WalletPreferencesEditor_> lastPaymentMethod() {
            return stringField("lastPaymentMethod");
        }

        public BooleanPrefEditorField<WalletPreferencesEditor_> isCancelGaragePayment() {
            return booleanField("isCancelGaragePayment");
        }

    }

}
