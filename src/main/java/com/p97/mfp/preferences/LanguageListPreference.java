/*
 * A ListPreference that keeps the chosen language in memory and does not save it. On a confirmed
 * dialog it passes the last value to a listener, and it saves only when setValueAndSave is called.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class LanguageListPreference extends ListPreference {

    private LanguageClickedListener languageClickedListener;
    /**
     * Last value given to setValue, kept because the stored value is never written.
     */
    private String mValue;

    public LanguageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageListPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The super call runs first because, on a confirmed choice, ListPreference applies the
        // picked entry through setValue, which updates mValue before the listener reads it. If no
        // entry was picked, the listener gets the earlier value.
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            if (languageClickedListener != null) {
                languageClickedListener.onLanguageClicked(mValue);
            }
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        mValue = value;
    }

    /**
     * Calls super.persistString, skipping this class's no-op override, so only this path actually
     * writes the value to storage. It leaves mValue unchanged.
     */
    public void setValueAndSave(String value) {
        super.setValue(value);
        super.persistString(value);
    }

    public void setLanguageClickedListener(LanguageClickedListener languageClickedListener) {
        this.languageClickedListener = languageClickedListener;
    }

    /**
     * Reports success without storing, so setValue and its callers carry on as if the value had
     * been saved.
     */
    @Override
    protected boolean persistString(String value) {
        // Disable persisting
        return true;
    }

    public interface LanguageClickedListener {
        void onLanguageClicked(String language);
    }
}
