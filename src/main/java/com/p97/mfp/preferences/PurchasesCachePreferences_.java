/*
 * Keeps one boolean, needRefresh, in the private "PurchasesCachePreferences" file; needRefresh()
 * reads it and the editor from edit() writes it.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PurchasesCachePreferences_
    extends SharedPreferencesHelper
{


    public PurchasesCachePreferences_(Context context) {
        super(context.getSharedPreferences("PurchasesCachePreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call opens a new editor on the same file, and its puts are not seen by reads until
     * apply() is called on it.
     */
    public PurchasesCachePreferencesEditor_ edit() {
        return new PurchasesCachePreferencesEditor_(getSharedPreferences());
    }

    /**
     * Defaults to true, so a file with nothing stored reads as needing a refresh; it reads false
     * only after false is put and applied.
     */
    public BooleanPrefField needRefresh() {
        return booleanField("needRefresh", true);
    }

    public static final class PurchasesCachePreferencesEditor_
        extends EditorHelper<PurchasesCachePreferencesEditor_>
    {

        PurchasesCachePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<PurchasesCachePreferencesEditor_> needRefresh() {
            return booleanField("needRefresh");
        }

    }

}
