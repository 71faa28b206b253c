/*
 * Builds date and time formats from the user's stored preferences and checks whether UTC-marked
 * expiry timestamps have passed. Each instance reads the 24-hour flag from the default shared
 * preferences when it is built. getDateFormat and getDateHourFormat also read the stored date
 * pattern, and fall back to the first entry of a resource array when none is stored. The static
 * expiry checks pick one of two shared parse patterns, trim long fractional seconds first when the
 * seconds variant is used, and compare the result with the current time.
 */
package com.p97.mfp.internationalization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.p97.mfp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class DateTimeFormatUtils {
    /**
     * Leading space separates the time part when getDateHourFormat appends it to the date pattern.
     */
    private static final String _24_HOURS_FORMAT = " HH:mm:ss";
    private static final String _12_HOURS_FORMAT = " hh:mm:ss aa";

    private static final SimpleDateFormat SIMPLE_12_HOUR_FORMAT = new SimpleDateFormat("h:mm aa", Locale.US);
    private static final SimpleDateFormat SIMPLE_24_HOUR_FORMAT = new SimpleDateFormat("H:mm", Locale.US);
    /**
     * The quoted 'Z' is matched as a literal, so no offset is read from the string. The instant
     * therefore depends on the format's time zone, which is the device default unless a copy is
     * changed, as isDateExpiredGMT does.
     */
    private static final SimpleDateFormat ZERO_HOURS_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * trimFraction runs before parsing with this pattern, so the fraction reaching
     * SimpleDateFormat has at most three digits and is read as milliseconds.
     */
    private static final SimpleDateFormat ZERO_HOURS_FORMAT_WITH_SECONDS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");

    private static SharedPreferences sharedPreferences;
    /**
     * Fixed for the life of the instance; a changed preference is seen only by instances built
     * afterwards.
     */
    private boolean is24HousFormat = false;
    /**
     * Built on first use and then reused, so the date pattern is read from preferences only once
     * per instance.
     */
    private SimpleDateFormat dateHourFormat = null;

    private Context context;

    private DateTimeFormatUtils(Context context) {
        this.context = context;
        // Overwrites the static field shared by all instances each time an instance is built.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.is24HousFormat = sharedPreferences.getBoolean(context.getString(R.string.key_24_hours_format), false);
    }

    /**
     * Every call builds a fresh instance, so callers always get the current 24-hour setting.
     */
    public static DateTimeFormatUtils getDateTimeFormatUtils(Context context) {
        return new DateTimeFormatUtils(context);
    }

    public SimpleDateFormat getDateFormat() {
        // Built anew on each call in the default locale, so preference changes apply right away.
        return new SimpleDateFormat(sharedPreferences.getString(context.getString(R.string.key_date_format), context.getResources().getStringArray(R.array.entryvalues_date_fromat)[0]));
    }


    public static SimpleDateFormat getZeroHoursFormat(boolean isIncludeSecond) {
        // Returns the shared static objects themselves, so any change a caller makes, such as to
        // the time zone, affects every later caller.
        return (isIncludeSecond) ? (ZERO_HOURS_FORMAT_WITH_SECONDS) : (ZERO_HOURS_FORMAT);
    }


    public SimpleDateFormat getHourFormat() {
        if (is24HousFormat) {
            return SIMPLE_24_HOUR_FORMAT;
        } else {
            return SIMPLE_12_HOUR_FORMAT;
        }
    }


    public SimpleDateFormat getDateHourFormat() {
        // The result is cached per instance after the first call.
        if (dateHourFormat == null) {
            String date_format = sharedPreferences.getString(context.getString(R.string.key_date_format), context.getResources().getStringArray(R.array.entryvalues_date_fromat)[0]);
            String hour_format = (is24HousFormat) ? (_24_HOURS_FORMAT) : (_12_HOURS_FORMAT);

            dateHourFormat = new SimpleDateFormat(date_format + hour_format, Locale.US);
        }

        return dateHourFormat;
    }


    /**
     * Check if date has expired
     */
    public static boolean isDateExpired(String expDate) {
        return isDateExpired(expDate, false);
    }

    /**
     * Check if date has expired
     */
    public static boolean isDateExpired(String expDate, boolean isIncludeSecond) {
        boolean result = false;

        if (!TextUtils.isEmpty(expDate)) {
            try {
                // Parsed in the shared format's time zone. Fractions are trimmed only when the
                // seconds pattern is used.
                Date date = getZeroHoursFormat(isIncludeSecond).parse(isIncludeSecond ? trimFraction(expDate) : expDate);


                // A strict comparison, so a time equal to now is not yet expired.
                if (System.currentTimeMillis() > date.getTime()) {
                    result = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isDateExpiredGMT(String expDate, boolean isIncludeSecond) {
        boolean result = false;

        if (!TextUtils.isEmpty(expDate)) {
            try {
                SimpleDateFormat dateFormat = (SimpleDateFormat) getZeroHoursFormat(isIncludeSecond).clone();

                // Works on a copy so the shared static format keeps its own time zone.
                SimpleTimeZone timeZone = new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "GMT");

                dateFormat.setTimeZone(timeZone);

                // With the zone set to UTC, the parsed instant matches the literal 'Z' instead of
                // the device zone.
                Date date = dateFormat.parse(isIncludeSecond ? trimFraction(expDate) : expDate);

                if (System.currentTimeMillis() > date.getTime()) {
                    result = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Cuts a fraction of more than three digits down to three and keeps everything from the last
     * 'Z'. For "30.1234567Z", dot is 2 and end is 10; 10 - 2 = 8 > 4, so the result is "30.123" +
     * "Z". "30.123Z" gives 6 - 2 = 4 and is returned unchanged.
     */
    public static String trimFraction(String expDate) {
        int dot = expDate.lastIndexOf('.');
        int end = expDate.lastIndexOf('Z');
        // With no 'Z', end is -1 and the difference is negative, so the input is returned
        // unchanged.
        if (dot >= 0 && end - dot > 4) {
            return expDate.substring(0, dot + 4) + expDate.substring(end);
        }
        return expDate;
    }

}
