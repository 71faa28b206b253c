/*
 * Stores two usage counters and four shown-or-happened flags in the private SharedPreferences file
 * AppUsingPreferences. Reads go through the field getters on this class. Writes go through edit(),
 * chaining field puts and ending with apply(), for example
 * edit().reviewRequestsCount().put(1).apply().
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

public final class AppUsingPreferences_ extends SharedPreferencesHelper {

    public AppUsingPreferences_(Context context) {
        // Opens the file named AppUsingPreferences in private mode (0).
        super(context.getSharedPreferences("AppUsingPreferences", 0));
    }

    public AppUsingPreferencesEditor_ edit() {
        return new AppUsingPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Counters read 0 before the first write, and nothing here increments them, so a caller must
     * read the value, add to it and put it back.
     */
    public IntPrefField sucessfullPaymentsCount() {
        return intField("sucessfullPaymentsCount", 0);
    }

    public IntPrefField reviewRequestsCount() {
        return intField("reviewRequestsCount", 0);
    }

    /**
     * Flags read false until stored, so each prompt counts as not yet shown on a fresh install or
     * after app data is cleared.
     */
    public BooleanPrefField notificationClickHappened() {
        return booleanField("notificationClickHappened", false);
    }

    public BooleanPrefField phonePromptAfterFirstTransactionShown() {
        return booleanField("phonePromptAfterFirstTransactionShown", false);
    }

    public BooleanPrefField surveyPopupShown() {
        return booleanField("surveyPopupShown", false);
    }

    public BooleanPrefField loyaltyPopupShown() {
        return booleanField("loyaltyPopupShown", false);
    }

    /**
     * Editor over the same SharedPreferences; each accessor returns a field whose put() returns
     * this editor, so calls can be chained.
     */
    public static final class AppUsingPreferencesEditor_
        extends EditorHelper<AppUsingPreferencesEditor_>
    {

        AppUsingPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Keys repeat the reader's strings; changing one on either side leaves stored values
         * unreachable under the new name.
         */
        public IntPrefEditorField<AppUsingPreferencesEditor_> sucessfullPaymentsCount() {
            return intField("sucessfullPaymentsCount");
        }

        public IntPrefEditorField<AppUsingPreferencesEditor_> reviewRequestsCount() {
            return intField("reviewRequestsCount");
        }

        public BooleanPrefEditorField<AppUsingPreferencesEditor_> notificationClickHappened() {
            return booleanField("notificationClickHappened");
        }

        public BooleanPrefEditorField<AppUsingPreferencesEditor_> phonePromptAfterFirstTransactionShown() {
            return booleanField("phonePromptAfterFirstTransactionShown");
        }

        public BooleanPrefEditorField<AppUsingPreferencesEditor_> surveyPopupShown() {
            return booleanField("surveyPopupShown");
        }

        public BooleanPrefEditorField<AppUsingPreferencesEditor_> loyaltyPopupShown() {
            return booleanField("loyaltyPopupShown");
        }

    }

}
