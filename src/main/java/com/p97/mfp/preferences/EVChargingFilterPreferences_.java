/*
 * Persists the station filter choices in the private preference file named
 * EVChargingFilterPreferences. The outer methods return reader fields that yield the stored value,
 * or the default when a key was never written. The editor from edit() takes new values and stores
 * them together when its apply() runs, so several filters set on one editor are saved in one step.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class EVChargingFilterPreferences_
    extends SharedPreferencesHelper
{


    /**
     * Any Context gives the same named file, so readers built in different places see the same
     * stored filters.
     */
    public EVChargingFilterPreferences_(Context context) {
        super(context.getSharedPreferences("EVChargingFilterPreferences", Context.MODE_PRIVATE));
    }

    public EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_ edit() {
        return new EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Reads false until a value is stored; the other two filter flags follow the same rule.
     */
    public BooleanPrefField filterAvailableNow() {
        return booleanField("filterAvailableNow", false);
    }

    public BooleanPrefField filterChargeWithMobile() {
        return booleanField("filterChargeWithMobile", false);
    }

    public BooleanPrefField filterChargeWithRFID() {
        return booleanField("filterChargeWithRFID", false);
    }

    /**
     * A fresh install, or one where this key was removed, reads 0 here; only a stored int changes
     * it.
     */
    public IntPrefField minChargingSpeed() {
        return intField("minChargingSpeed", 0);
    }

    public static final class EVChargingFilterPreferencesEditor_
        extends EditorHelper<EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_>
    {


        /**
         * Package-private; editors come only from edit().
         */
        EVChargingFilterPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_> filterAvailableNow() {
            return booleanField("filterAvailableNow");
        }

        public BooleanPrefEditorField<EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_> filterChargeWithMobile() {
            return booleanField("filterChargeWithMobile");
        }

        public BooleanPrefEditorField<EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_> filterChargeWithRFID() {
            return booleanField("filterChargeWithRFID");
        }

        /**
         * Shares the key minChargingSpeed with the reader above, so the two must change together.
         */
        public IntPrefEditorField<EVChargingFilterPreferences_.EVChargingFilterPreferencesEditor_> minChargingSpeed() {
            return intField("minChargingSpeed");
        }
    }
}
