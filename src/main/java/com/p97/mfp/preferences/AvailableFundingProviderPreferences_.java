/*
 * Persists five per-provider availability flags in the private SharedPreferences file
 * AvailableFundingProviderPreferences. Every flag reads false until written, so no provider is
 * reported available until a caller stores true through edit(). Writes chain on the editor and
 * take effect when apply() is called.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class AvailableFundingProviderPreferences_ extends SharedPreferencesHelper {

    public AvailableFundingProviderPreferences_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("AvailableFundingProviderPreferences", 0));
    }

    public AvailableFundingProviderPreferencesEditor_ edit() {
        return new AvailableFundingProviderPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Each getter wraps the key equal to its method name, with false as the default.
     */
    public BooleanPrefField tokenxAvailable() {
        return booleanField("tokenxAvailable", false);
    }

    public BooleanPrefField precidiaAvailable() {
        return booleanField("precidiaAvailable", false);
    }

    public BooleanPrefField ziplineAvailable() {
        return booleanField("ziplineAvailable", false);
    }

    public BooleanPrefField bimAvailable() {
        return booleanField("bimAvailable", false);
    }

    public BooleanPrefField mockAvailable() {
        return booleanField("mockAvailable", false);
    }

    /**
     * Editor over the same file; several flags can be set in one chain, such as
     * edit().tokenxAvailable().put(true).mockAvailable().put(false).apply(), so a single apply()
     * writes them together.
     */
    public static final class AvailableFundingProviderPreferencesEditor_
        extends EditorHelper<AvailableFundingProviderPreferencesEditor_>
    {

        AvailableFundingProviderPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Key strings must match the reader's exactly, or the stored flag is never seen.
         */
        public BooleanPrefEditorField<AvailableFundingProviderPreferencesEditor_> tokenxAvailable() {
            return booleanField("tokenxAvailable");
        }

        public BooleanPrefEditorField<AvailableFundingProviderPreferencesEditor_> precidiaAvailable() {
            return booleanField("precidiaAvailable");
        }

        public BooleanPrefEditorField<AvailableFundingProviderPreferencesEditor_> ziplineAvailable() {
            return booleanField("ziplineAvailable");
        }

        public BooleanPrefEditorField<AvailableFundingProviderPreferencesEditor_> bimAvailable() {
            return booleanField("bimAvailable");
        }

        public BooleanPrefEditorField<AvailableFundingProviderPreferencesEditor_> mockAvailable() {
            return booleanField("mockAvailable");
        }

    }

}
