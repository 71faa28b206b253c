/*
 * Holds a location override in the private preference file named GPSLockPreferences. It has a
 * locked flag that reads false until set, and a latitude and longitude stored as floats with fixed
 * defaults. Reader fields return the stored value or the default, and the editor from edit()
 * stores new values when its apply() is called.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class GPSLockPreferences_
    extends SharedPreferencesHelper
{


    /**
     * Any Context opens the same named file, so the override is shared across the app.
     */
    public GPSLockPreferences_(Context context) {
        super(context.getSharedPreferences("GPSLockPreferences", Context.MODE_PRIVATE));
    }

    public GPSLockPreferences_.GPSLockPreferencesEditor_ edit() {
        return new GPSLockPreferences_.GPSLockPreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField locked() {
        return booleanField("locked", false);
    }

    /**
     * The value is a float, so its precision is limited. Near 29.7 the step between floats is
     * about 0.0000019 degrees, and near -95.6 it is about 0.0000076, which keeps roughly five to
     * six decimals.
     */
    public FloatPrefField latitude() {
        return floatField("latitude", 29.727068f);
    }

    public FloatPrefField longitude() {
        return floatField("longitude", -95.556741f);
    }

    public static final class GPSLockPreferencesEditor_
        extends EditorHelper<GPSLockPreferences_.GPSLockPreferencesEditor_>
    {


        GPSLockPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<GPSLockPreferences_.GPSLockPreferencesEditor_> locked() {
            return booleanField("locked");
        }

        /**
         * Writes under the key latitude, the same key the reader uses. Latitude and longitude are
         * set by separate puts, so queue both on one editor before apply() to store them together.
         */
        public FloatPrefEditorField<GPSLockPreferences_.GPSLockPreferencesEditor_> latitude() {
            return floatField("latitude");
        }

        public FloatPrefEditorField<GPSLockPreferences_.GPSLockPreferencesEditor_> longitude() {
            return floatField("longitude");
        }

    }

}
