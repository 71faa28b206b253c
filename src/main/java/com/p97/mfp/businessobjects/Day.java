package com.p97.mfp.businessobjects;

import com.p97.mfp.Application;

import java.util.Calendar;

/**
 * Day of the week, indexed as java.util.Calendar's DAY_OF_WEEK, with its name in the current
 * language.
 */
public enum Day {
    Sunday(Calendar.SUNDAY, "v4_day_sunday"),
    Monday(Calendar.MONDAY, "v4_day_monday"),
    Tuesday(Calendar.TUESDAY, "v4_day_tuesday"),
    Wednesday(Calendar.WEDNESDAY, "v4_day_wednesday"),
    Thursday(Calendar.THURSDAY, "v4_day_thursday"),
    Friday(Calendar.FRIDAY, "v4_day_friday"),
    Saturday(Calendar.SATURDAY, "v4_day_saturday");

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
        return Application.getLocalizedString(nameKey);
    }
}
