/*
 * Reads and writes tenantId and enviroment in the private preference file named
 * EnviromentPreferences. Each reader falls back to its own default when its key is absent. New
 * values go through the editor from edit() and take effect when its apply() is called.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class EnviromentPreferences_
    extends SharedPreferencesHelper
{


    public EnviromentPreferences_(Context context) {
        super(context.getSharedPreferences("EnviromentPreferences", Context.MODE_PRIVATE));
    }

    public EnviromentPreferences_.EnviromentPreferencesEditor_ edit() {
        return new EnviromentPreferences_.EnviromentPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Returns the default given as the second argument until the editor stores a tenantId.
     */
    public StringPrefField tenantId() {
        return stringField("tenantId", "YOUR_TENANT_ID");
    }

    public StringPrefField enviroment() {
        return stringField("enviroment", "AU");
    }

    public static final class EnviromentPreferencesEditor_
        extends EditorHelper<EnviromentPreferences_.EnviromentPreferencesEditor_>
    {


        /**
         * Package-private; it is reached only through edit().
         */
        EnviromentPreferencesEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<EnviromentPreferences_.EnviromentPreferencesEditor_> tenantId() {
            return stringField("tenantId");
        }

        public StringPrefEditorField<EnviromentPreferences_.EnviromentPreferencesEditor_> enviroment() {
            // Uses the same key string as the reader enviroment(); the spelling must match
            // exactly, because keys are compared as written.
            return stringField("enviroment");
        }

    }

}
