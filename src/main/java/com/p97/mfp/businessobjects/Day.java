/*
 * Maps each day of the week to its java.util.Calendar constant and a translation key. Code holding
 * a Day can get the matching Calendar day number or a name in the current language.
 */
package com.p97.mfp.businessobjects;

import com.p97.mfp.Application;
import com.p97.mfp.internationalization.TranslationStrings;

import java.util.Calendar;

/**
 * Day of the week, indexed as java.util.Calendar's DAY_OF_WEEK, with its name in the current
 * language (translation key common_day_of_week_ followed by the day).
 */
public enum Day {
    /**
     * The Calendar constants run from SUNDAY as 1 to SATURDAY as 7.
     */
    Sunday(Calendar.SUNDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "sunday"),
    Monday(Calendar.MONDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "monday"),
    Tuesday(Calendar.TUESDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "tuesday"),
    Wednesday(Calendar.WEDNESDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "wednesday"),
    Thursday(Calendar.THURSDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "thursday"),
    Friday(Calendar.FRIDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "friday"),
    Saturday(Calendar.SATURDAY, TranslationStrings.COMMON_DAY_OF_WEEK_ + "saturday");

    private final int intIndex;
    private final String nameKey;

    Day(int intIndex, String nameKey) {
        this.intIndex = intIndex;
        this.nameKey = nameKey;
    }

    public int getIntIndex() {
        return intIndex;
    }

    public String getLocalizedName() {
        // The name is looked up on every call, so a language change shows the next time it is
        // read.
        return Application.getLocalizedString(nameKey);
    }
}
