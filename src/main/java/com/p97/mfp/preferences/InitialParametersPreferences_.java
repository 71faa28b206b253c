/*
 * Wraps the private SharedPreferences file "InitialParametersPreferences", which holds a version
 * code, a version name and two boolean flags. Each getter returns a typed field bound to one key
 * and its default. Writes go through the nested editor, which reaches the same keys by matching
 * strings. A value written through the editor is seen by the matching field here only after the
 * editor is applied.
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
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class InitialParametersPreferences_
    extends SharedPreferencesHelper
{


    /**
     * Android hands back the same SharedPreferences object for the same file name within a
     * process, so every instance of this class shares one store.
     */
    public InitialParametersPreferences_(Context context) {
        super(context.getSharedPreferences("InitialParametersPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor over the same store. Its puts are batched until apply is
     * called on it, so an editor that is dropped without apply changes nothing.
     */
    public InitialParametersPreferencesEditor_ edit() {
        return new InitialParametersPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Reads -1 when the key was never written.
     */
    public IntPrefField versionCode() {
        return intField("versionCode", -1);
    }

    public StringPrefField versionName() {
        // An unset name reads as the empty string, not null.
        return stringField("versionName", "");
    }

    public BooleanPrefField isLoadedFromAssets() {
        // Reads false until the flag has been written.
        return booleanField("isLoadedFromAssets", false);
    }

    public BooleanPrefField isFingerHardwareDetected() {
        return booleanField("isFingerHardwareDetected", false);
    }

    /**
     * Each method returns a field typed to this editor, so writes chain, e.g.
     * edit().versionCode().put(3).isLoadedFromAssets().put(true).apply(). Its key strings must
     * match the reader's exactly, or the reader keeps returning its default.
     */
    public static final class InitialParametersPreferencesEditor_
        extends EditorHelper<InitialParametersPreferencesEditor_>
    {

        InitialParametersPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<InitialParametersPreferencesEditor_> versionCode() {
            return intField("versionCode");
        }

        public StringPrefEditorField<InitialParametersPreferencesEditor_> versionName() {
            return stringField("versionName");
        }

        public BooleanPrefEditorField<InitialParametersPreferencesEditor_> isLoadedFromAssets() {
            return booleanField("isLoadedFromAssets");
        }

        public BooleanPrefEditorField<InitialParametersPreferencesEditor_> isFingerHardwareDetected() {
            return booleanField("isFingerHardwareDetected");
        }

    }

}
