/*
 * Holds seventeen boolean station filter flags in the private "StationsFilterPreferences" file.
 * Each flag has a reader on the outer class that returns its stored value or its default, and a
 * writer of the same name on the editor that edit() opens. Writers return the editor, so several
 * flags can be put in one chain and stored together by a single apply(). On a file with nothing
 * stored, fourteen flags read false and the last three read true.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class StationsFilterPreferences_
    extends SharedPreferencesHelper
{


    public StationsFilterPreferences_(Context context) {
        super(context.getSharedPreferences("StationsFilterPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh editor on each call; puts made on an editor that is never applied are not
     * stored, and the saved flags stay as they were.
     */
    public StationsFilterPreferencesEditor_ edit() {
        return new StationsFilterPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Every flag from here through filterBsmVPowerDiesel defaults to false, so each reads off
     * until true is put and applied.
     */
    public BooleanPrefField filterMobilePayment() {
        return booleanField("filterMobilePayment", false);
    }

    public BooleanPrefField filterTruckStop() {
        return booleanField("filterTruckStop", false);
    }

    public BooleanPrefField filterCarWash() {
        return booleanField("filterCarWash", false);
    }

    public BooleanPrefField filterAirAndWater() {
        return booleanField("filterAirAndWater", false);
    }

    public BooleanPrefField filterFavorites() {
        return booleanField("filterFavorites", false);
    }

    /**
     * Depends only on its own key, like its neighbours, so nothing here limits how many of these
     * flags are on at once.
     */
    public BooleanPrefField filterRegular() {
        return booleanField("filterRegular", false);
    }

    public BooleanPrefField filterMid() {
        return booleanField("filterMid", false);
    }

    public BooleanPrefField filterPremium() {
        return booleanField("filterPremium", false);
    }

    public BooleanPrefField filterDiesel() {
        return booleanField("filterDiesel", false);
    }

    /**
     * filterHydrogen35 and filterHydrogen70 are separate keys; setting one leaves the other at its
     * own stored value or default.
     */
    public BooleanPrefField filterHydrogen35() {
        return booleanField("filterHydrogen35", false);
    }

    public BooleanPrefField filterHydrogen70() {
        return booleanField("filterHydrogen70", false);
    }

    public BooleanPrefField filterKRS() {
        return booleanField("filterKRS", false);
    }

    public BooleanPrefField filterBsmVPower() {
        return booleanField("filterBsmVPower", false);
    }

    public BooleanPrefField filterBsmVPowerDiesel() {
        return booleanField("filterBsmVPowerDiesel", false);
    }

    /**
     * This reader and the two below default to true, unlike the fourteen above; on an empty file
     * get() here returns true, while filterDiesel().get() returns false.
     */
    public BooleanPrefField filterConoco() {
        return booleanField("filterConoco", true);
    }

    public BooleanPrefField filter76() {
        return booleanField("filter76", true);
    }

    /**
     * Last of the three true-default flags; after the editor's clear() is applied, these three
     * read true again and all the others read false.
     */
    public BooleanPrefField filterP66() {
        return booleanField("filterP66", true);
    }

    /**
     * Editor over the same file; each writer below uses the same key string as the matching reader
     * above.
     */
    public static final class StationsFilterPreferencesEditor_
        extends EditorHelper<StationsFilterPreferencesEditor_>
    {

        StationsFilterPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * For example, edit().filterMobilePayment().put(true).filterDiesel().put(true).apply()
         * stores both flags, after which both readers return true.
         */
        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterMobilePayment() {
            return booleanField("filterMobilePayment");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterTruckStop() {
            return booleanField("filterTruckStop");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterCarWash() {
            return booleanField("filterCarWash");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterAirAndWater() {
            return booleanField("filterAirAndWater");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterFavorites() {
            return booleanField("filterFavorites");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterRegular() {
            return booleanField("filterRegular");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterMid() {
            return booleanField("filterMid");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterPremium() {
            return booleanField("filterPremium");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterDiesel() {
            return booleanField("filterDiesel");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterHydrogen35() {
            return booleanField("filterHydrogen35");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterHydrogen70() {
            return booleanField("filterHydrogen70");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterKRS() {
            return booleanField("filterKRS");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterBsmVPower() {
            return booleanField("filterBsmVPower");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterBsmVPowerDiesel() {
            return booleanField("filterBsmVPowerDiesel");
        }

        /**
         * Putting false here stores an explicit false that overrides the true default; removing
         * the key instead makes the reader fall back to true.
         */
        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterConoco() {
            return booleanField("filterConoco");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filter76() {
            return booleanField("filter76");
        }

        public BooleanPrefEditorField<StationsFilterPreferencesEditor_> filterP66() {
            return booleanField("filterP66");
        }

    }

}
