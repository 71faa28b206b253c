/*
 * Stores twelve fleet text values in the private preference file named FleetPayDataPreferences.
 * Every reader field falls back to the text -1 when its key is absent, and each editor field
 * writes under the same key its reader uses. To change several values at once, chain puts on one
 * editor from edit() and call apply() once; until then the file keeps the old values.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class FleetPayDataPreferences_
    extends SharedPreferencesHelper
{


    /**
     * Whatever Context it is built from, the instance opens the same named file, so values stored
     * elsewhere in the app are read here.
     */
    public FleetPayDataPreferences_(Context context) {
        super(context.getSharedPreferences("FleetPayDataPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call makes a new editor; two editors do not share queued puts, and each editor's puts
     * are stored only by its own apply().
     */
    public FleetPayDataPreferences_.FleetPayDataPreferencesEditor_ edit() {
        return new FleetPayDataPreferences_.FleetPayDataPreferencesEditor_(getSharedPreferences());
    }

    /**
     * get() returns -1 both when nothing was stored and when -1 itself was stored, so the two
     * cases look the same; the field's exists() tells them apart.
     */
    public StringPrefField fleetId() {
        return stringField("fleetId", "-1");
    }

    public StringPrefField fleetVehicleId() {
        return stringField("fleetVehicleId", "-1");
    }

    public StringPrefField fleetDriverId() {
        return stringField("fleetDriverId", "-1");
    }

    public StringPrefField fleetOdometer() {
        return stringField("fleetOdometer", "-1");
    }

    public StringPrefField fleetCustomerData() {
        return stringField("fleetCustomerData", "-1");
    }

    /**
     * The key DepartmentNumber is spelled as written, with a capital first letter and no fleet
     * prefix, matching the editor method below.
     */
    public StringPrefField DepartmentNumber() {
        return stringField("DepartmentNumber", "-1");
    }

    public StringPrefField fleetEmployeeNumber() {
        return stringField("fleetEmployeeNumber", "-1");
    }

    public StringPrefField fleetJobId() {
        return stringField("fleetJobId", "-1");
    }

    public StringPrefField fleetJobNumber() {
        return stringField("fleetJobNumber", "-1");
    }

    public StringPrefField fleetLicenseNumber() {
        return stringField("fleetLicenseNumber", "-1");
    }

    public StringPrefField fleetServiceRestrictionCode() {
        return stringField("fleetServiceRestrictionCode", "-1");
    }

    /**
     * This is the last of the twelve readers; each value added to the interface needs a reader
     * here and an editor below, with the same key and default.
     */
    public StringPrefField fleetVehicleNumber() {
        return stringField("fleetVehicleNumber", "-1");
    }

    /**
     * Its field methods return the editor itself, so puts can be chained, for example
     * fleetId().put(x).fleetDriverId().put(y).apply().
     */
    public static final class FleetPayDataPreferencesEditor_
        extends EditorHelper<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_>
    {


        /**
         * Package-private, so only edit() creates it.
         */
        FleetPayDataPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetId() {
            return stringField("fleetId");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetVehicleId() {
            return stringField("fleetVehicleId");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetDriverId() {
            return stringField("fleetDriverId");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetOdometer() {
            return stringField("fleetOdometer");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetCustomerData() {
            return stringField("fleetCustomerData");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> DepartmentNumber() {
            return stringField("DepartmentNumber");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetEmployeeNumber() {
            return stringField("fleetEmployeeNumber");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetJobId() {
            return stringField("fleetJobId");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetJobNumber() {
            return stringField("fleetJobNumber");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetLicenseNumber() {
            return stringField("fleetLicenseNumber");
        }

        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetServiceRestrictionCode() {
            return stringField("fleetServiceRestrictionCode");
        }

        /**
         * The key fleetVehicleNumber matches its reader; a typo in either string would store under
         * one key and read from another.
         */
        public StringPrefEditorField<FleetPayDataPreferences_.FleetPayDataPreferencesEditor_> fleetVehicleNumber() {
            return stringField("fleetVehicleNumber");
        }

    }

}
