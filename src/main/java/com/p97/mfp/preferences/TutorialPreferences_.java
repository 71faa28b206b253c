/*
 * Keeps two boolean tutorial flags in the private "TutorialPreferences" file, read through the
 * outer accessors and written through the editor that edit() opens.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class TutorialPreferences_
    extends SharedPreferencesHelper
{


    public TutorialPreferences_(Context context) {
        super(context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor on each call; for example,
     * edit().isAuthenticatedGuideTutorialShown().put(true).apply() makes that reader return true
     * and leaves the other flag unchanged.
     */
    public TutorialPreferencesEditor_ edit() {
        return new TutorialPreferencesEditor_(getSharedPreferences());
    }

    /**
     * Both flags default to false, so on an empty file each reads as not shown until true is put
     * and applied.
     */
    public BooleanPrefField isFirstLaunchV4TimeTutorialShown() {
        return booleanField("isFirstLaunchV4TimeTutorialShown", false);
    }

    public BooleanPrefField isAuthenticatedGuideTutorialShown() {
        return booleanField("isAuthenticatedGuideTutorialShown", false);
    }

    public static final class TutorialPreferencesEditor_
        extends EditorHelper<TutorialPreferencesEditor_>
    {

        TutorialPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<TutorialPreferencesEditor_> isFirstLaunchV4TimeTutorialShown() {
            return booleanField("isFirstLaunchV4TimeTutorialShown");
        }

        public BooleanPrefEditorField<TutorialPreferencesEditor_> isAuthenticatedGuideTutorialShown() {
            return booleanField("isAuthenticatedGuideTutorialShown");
        }

    }

}
