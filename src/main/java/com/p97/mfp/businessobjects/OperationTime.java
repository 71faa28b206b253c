/*
 * Turns a station's per-day open and close strings, copied from either a network response or a
 * Realm record, into display hours. The strings are parsed as HH:mm:ss into a map keyed by
 * Calendar day constants; the map is built lazily on first use and then reused. Display methods
 * format each day with the app's hour format. A day whose open and close times format alike shows
 * an open-around-the-clock text, and a day with a missing or unparseable time shows a
 * not-available text. Today is found from the calendar's day of week.
 */
package com.p97.mfp.businessobjects;

import com.p97.mfp.Application;
import com.p97.mfp.data.realm.RealmOperationTime;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.opensourcesdk.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class OperationTime extends com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.OperationTime implements Serializable {

	/**
	 * Used only for its length: MAX_DAYS is 7, the size a complete hours map must have.
	 */
	private static final int[] calendarDays = new int[]{Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
	private static final int MAX_DAYS = calendarDays.length;

	/**
	 * Parses only the time of day; with no date fields the result falls on the epoch day in the
	 * default time zone, so on a UTC device "18:00:00" becomes 64800000 ms.
	 */
	private static final SimpleDateFormat SIMPLE_DATE_FORMAT_PARSE = new SimpleDateFormat("HH:mm:ss");

	private LinkedHashMap<Integer, BusinessHours> businessDays;
	private SimpleDateFormat simpleHourFormat;

	public OperationTime(com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.OperationTime operationTime) {
		// The display format is taken once, at construction, from the app-wide settings.
		simpleHourFormat = DateTimeFormatUtils.getDateTimeFormatUtils(Application.getInstance()).getHourFormat();

		this.sundayOpen = (operationTime.sundayOpen);
		this.mondayOpen = (operationTime.mondayOpen);
		this.tuesdayOpen = (operationTime.tuesdayOpen);
		this.wednesdayOpen = (operationTime.wednesdayOpen);
		this.thursdayOpen = (operationTime.thursdayOpen);
		this.fridayOpen = (operationTime.fridayOpen);
		this.saturdayOpen = (operationTime.saturdayOpen);

		this.sundayClose = (operationTime.sundayClose);

		this.mondayClose = (operationTime.mondayClose);
		this.tuesdayClose = (operationTime.tuesdayClose);
		this.wednesdayClose = (operationTime.wednesdayClose);
		this.thursdayClose = (operationTime.thursdayClose);
		this.fridayClose = (operationTime.fridayClose);
		this.saturdayClose = (operationTime.saturdayClose);
	}

	public OperationTime(RealmOperationTime operationTime) {
		simpleHourFormat = DateTimeFormatUtils.getDateTimeFormatUtils(Application.getInstance()).getHourFormat();

		// Copies the same fourteen fields as the network constructor, read through the Realm
		// accessors.
		this.sundayOpen = (operationTime.realmGet$sundayOpen());
		this.mondayOpen = (operationTime.realmGet$mondayOpen());
		this.tuesdayOpen = (operationTime.realmGet$tuesdayOpen());
		this.wednesdayOpen = (operationTime.realmGet$wednesdayOpen());
		this.thursdayOpen = (operationTime.realmGet$thursdayOpen());
		this.fridayOpen = (operationTime.realmGet$fridayOpen());
		this.saturdayOpen = (operationTime.realmGet$saturdayOpen());

		this.sundayClose = (operationTime.realmGet$sundayClose());
		this.mondayClose = (operationTime.realmGet$mondayClose());
		this.tuesdayClose = (operationTime.realmGet$tuesdayClose());
		this.wednesdayClose = (operationTime.realmGet$wednesdayClose());
		this.thursdayClose = (operationTime.realmGet$thursdayClose());
		this.fridayClose = (operationTime.realmGet$fridayClose());
		this.saturdayClose = (operationTime.realmGet$saturdayClose());
	}

	private Date getTime(final String hour) {
		Date l_time = null;

		// Null or empty input gives null without parsing, and a parse failure is logged and also
		// gives null; getFormattedHours shows either case as not available.
		if (hour != null && !hour.isEmpty()) {
			try {
				l_time = SIMPLE_DATE_FORMAT_PARSE.parse(hour);
			} catch (ParseException e) {
				Log.error("Date Parsing Failed");
			}
		}
		return l_time;
	}

	public LinkedHashMap<Integer, BusinessHours> getOperatingHoursMap() {
		// Rebuild the cached map unless it already holds all seven days
		if (businessDays == null || businessDays.isEmpty() || businessDays.size() != MAX_DAYS) {

			final BusinessHours l_Sunday = new BusinessHours(Day.Sunday, getTime(this.sundayOpen), getTime(this.sundayClose));
			final BusinessHours l_Monday = new BusinessHours(Day.Monday, getTime(this.mondayOpen), getTime(this.mondayClose));
			final BusinessHours l_Tuesday = new BusinessHours(Day.Tuesday, getTime(this.tuesdayOpen), getTime(this.tuesdayClose));
			final BusinessHours l_Wednesday = new BusinessHours(Day.Wednesday, getTime(this.wednesdayOpen), getTime(this.wednesdayClose));
			final BusinessHours l_Thursday = new BusinessHours(Day.Thursday, getTime(this.thursdayOpen), getTime(this.thursdayClose));
			final BusinessHours l_Friday = new BusinessHours(Day.Friday, getTime(this.fridayOpen), getTime(this.fridayClose));
			final BusinessHours l_Saturday = new BusinessHours(Day.Saturday, getTime(this.saturdayOpen), getTime(this.saturdayClose));

			// Insertion order is Sunday to Saturday, keys 1 to 7, and getHoursOfOperation relies
			// on it for its row order.
			businessDays = new LinkedHashMap<>();
			businessDays.put(Calendar.SUNDAY, l_Sunday);
			businessDays.put(Calendar.MONDAY, l_Monday);
			businessDays.put(Calendar.TUESDAY, l_Tuesday);
			businessDays.put(Calendar.WEDNESDAY, l_Wednesday);
			businessDays.put(Calendar.THURSDAY, l_Thursday);
			businessDays.put(Calendar.FRIDAY, l_Friday);
			businessDays.put(Calendar.SATURDAY, l_Saturday);
		}
		return businessDays;
	}

	public HourOfOperation[] getHoursOfOperation(int todayIndex) {
		final LinkedHashMap<Integer, BusinessHours> operationHours = getOperatingHoursMap();
		// One row per map entry, with index 0 being Sunday; isCurrentDay marks the row whose day
		// index from Day equals todayIndex.
		final HourOfOperation[] hoursOfOperation = new HourOfOperation[operationHours.size()];
		int i = 0;
		for (Map.Entry<Integer, BusinessHours> currentDayEntry : operationHours.entrySet()) {
			final BusinessHours currentDay = currentDayEntry.getValue();

			String formattedValue = getFormattedHours(currentDay);
			hoursOfOperation[i] = new HourOfOperation();
			hoursOfOperation[i].dayName = currentDay.day.getLocalizedName();
			hoursOfOperation[i].hourString = formattedValue;
			hoursOfOperation[i].isCurrentDay = (currentDay.day.getIntIndex() == todayIndex);
			i++;
		}

		return hoursOfOperation;
	}

	public String getTodayHours() {
		final LinkedHashMap<Integer, BusinessHours> operationHours = getOperatingHoursMap();
		// Looks up by the current DAY_OF_WEEK, which uses the same 1 to 7 keys as the map.
		final BusinessHours todayHours = operationHours.get(getCurrentDayOfWeek());
		return getFormattedHours(todayHours);
	}

	public long getTodayCloseTime() {
		final LinkedHashMap<Integer, BusinessHours> operationHours = getOperatingHoursMap();
		BusinessHours todayHours = operationHours.get(getCurrentDayOfWeek());
		// Expects today's close time to have parsed; the value is the time-of-day instant from
		// getTime, not a moment on today's date.
		return todayHours.closeTime.getTime();
	}

	public int getCurrentDayOfWeek() {
        final Calendar cal = Calendar.getInstance(Locale.US);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday whatever the locale; Locale.US only
        // affects week settings such as its first day.
        return cal.get(Calendar.DAY_OF_WEEK);
	}


	// Identical open and close times mean the station is open around the clock
	private String getFormattedHours(BusinessHours currentDay) {
		// Compares formatted strings, so times that are equal at the format's precision count as
		// equal. Otherwise the result is the open and close times joined by " - ", and a null day
		// or a missing time gives the not-available text.
		String formattedValue;
		if (currentDay == null) {
			formattedValue = Application.getLocalizedString("v4_station_details_label_not_available");
		} else {
			if (currentDay.openTime != null && currentDay.closeTime != null) {
				if (simpleHourFormat.format(currentDay.openTime).equalsIgnoreCase(simpleHourFormat.format(currentDay.closeTime))) {
					formattedValue = Application.getLocalizedString("v4_station_details_label_open_24_hours");
				} else {
					formattedValue = String.format("%1$s - %2$s", simpleHourFormat.format(currentDay.openTime), simpleHourFormat.format(currentDay.closeTime));
				}
			} else {
				formattedValue = Application.getLocalizedString("v4_station_details_label_not_available");
			}
		}
		return formattedValue;
	}

	/**
	 * One display row: the localized day name, the formatted hours and whether it is the caller's
	 * current day.
	 */
	public static class HourOfOperation {
		public boolean isCurrentDay = false;
		public String dayName;
		public String hourString;
	}
}
