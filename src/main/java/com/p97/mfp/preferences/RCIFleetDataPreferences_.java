/*
 * Keeps one string, fleetTenantId, in the private "RCIFleetDataPreferences" file, read through
 * fleetTenantId() and written through the editor that edit() returns.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class RCIFleetDataPreferences_
    extends SharedPreferencesHelper
{


    public RCIFleetDataPreferences_(Context context) {
        super(context.getSharedPreferences("RCIFleetDataPreferences", Context.MODE_PRIVATE));
    }

    public RCIFleetDataPreferencesEditor_ edit() {
        return new RCIFleetDataPreferencesEditor_(getSharedPreferences());
    }

    /**
     * With nothing stored this reads as the empty string, so an empty result does not show whether
     * a tenant id was ever written.
     */
    public StringPrefField fleetTenantId() {
        return stringField("fleetTenantId", "");
    }

    public static final class RCIFleetDataPreferencesEditor_
        extends EditorHelper<RCIFleetDataPreferencesEditor_>
    {

        RCIFleetDataPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Uses the same key as the reader above; put followed by apply() makes the new value the
         * one that is read back.
         */
        public StringPrefEditorField<RCIFleetDataPreferencesEditor_> fleetTenantId() {
            return stringField("fleetTenantId");
        }

    }

}
