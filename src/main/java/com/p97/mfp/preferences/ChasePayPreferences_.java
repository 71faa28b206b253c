/*
 * Gives typed access to the private preference file named ChasePayPreferences, which holds one
 * flag and two text values. Reads go through field objects from the outer class; each is bound to
 * a key and to what get() returns when that key is absent. Writes go through the editor from
 * edit(), whose fields queue put() calls that are stored when apply() runs on that editor.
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

public final class ChasePayPreferences_
    extends SharedPreferencesHelper
{


    /**
     * Instances built from any Context of the app open the same named file, so they share stored
     * values.
     */
    public ChasePayPreferences_(Context context) {
        super(context.getSharedPreferences("ChasePayPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call makes a new editor; puts queued on it are lost unless its apply() is called.
     */
    public ChasePayPreferences_.ChasePayPreferencesEditor_ edit() {
        return new ChasePayPreferences_.ChasePayPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Reads false until a value is stored under this key.
     */
    public BooleanPrefField isChasePayAvalible() {
        return booleanField("isChasePayAvalible", false);
    }

    public StringPrefField chasepayMerchantID() {
        return stringField("chasepayMerchantID", "");
    }

    public StringPrefField chasePayUserId() {
        return stringField("chasePayUserId", "");
    }

    public static final class ChasePayPreferencesEditor_
        extends EditorHelper<ChasePayPreferences_.ChasePayPreferencesEditor_>
    {


        /**
         * Package-private, so outside code gets an editor only through edit().
         */
        ChasePayPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        /**
         * Uses the same key string as the reader method of the same name; if only one side
         * changed, writes would go where reads never look.
         */
        public BooleanPrefEditorField<ChasePayPreferences_.ChasePayPreferencesEditor_> isChasePayAvalible() {
            return booleanField("isChasePayAvalible");
        }

        public StringPrefEditorField<ChasePayPreferences_.ChasePayPreferencesEditor_> chasepayMerchantID() {
            return stringField("chasepayMerchantID");
        }

        public StringPrefEditorField<ChasePayPreferences_.ChasePayPreferencesEditor_> chasePayUserId() {
            return stringField("chasePayUserId");
        }

    }

}
