/*
 * Typed access to the private "LoggedInNotificationPreferences" file, which holds a single
 * boolean. The field reads it with a false default, and the nested editor writes it under the same
 * key, so a value applied through edit() is what later reads return.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class LoggedInNotificationPreferences_
    extends SharedPreferencesHelper
{


    public LoggedInNotificationPreferences_(Context context) {
        super(context.getSharedPreferences("LoggedInNotificationPreferences", Context.MODE_PRIVATE));
    }

    public LoggedInNotificationPreferencesEditor_ edit() {
        return new LoggedInNotificationPreferencesEditor_(getSharedPreferences());
    }

    public BooleanPrefField hasLoggedInOnce() {
        // Returns false both before the first write and after the key has been removed.
        return booleanField("hasLoggedInOnce", false);
    }

    public static final class LoggedInNotificationPreferencesEditor_
        extends EditorHelper<LoggedInNotificationPreferencesEditor_>
    {

        LoggedInNotificationPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The key must match the reader's "hasLoggedInOnce", and the write lands only once the
         * editor is applied.
         */
        public BooleanPrefEditorField<LoggedInNotificationPreferencesEditor_> hasLoggedInOnce() {
            return booleanField("hasLoggedInOnce");
        }

    }

}
