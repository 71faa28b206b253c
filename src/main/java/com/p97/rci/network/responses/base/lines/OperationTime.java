/*
 * Holds opening and closing time strings for each day of the week, exactly as sent by the server.
 * The example in the class comment includes a value such as "12:00 mn". The fourteen strings are
 * copied to and from a Parcel in one fixed order: all opening times from Sunday to Saturday, then
 * all closing times in the same day order. isAllFieldsNull uses reflection over the declared
 * instance fields, so it covers any string field added later without any change to the method
 * itself.
 */
package com.p97.rci.network.responses.base.lines;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * "hoursOfOperation": {
 * "sundayOpen": "",
 * "sundayClose": "",
 * "fridayOpen": "",
 * "fridayClose": "",
 * "thursdayOpen": "",
 * "thursdayClose": "",
 * "wednesdayOpen": "",
 * "wednesdayClose": "",
 * "tuesdayOpen": "",
 * "tuesdayClose": "",
 * "saturdayOpen": "",
 * "saturdayClose": "",
 * "mondayOpen": "6:00 am",
 * "mondayClose": "12:00 mn"
 * },
 */

public class OperationTime implements Serializable, Parcelable {

    public String sundayOpen;
    public String mondayOpen;
    public String tuesdayOpen;
    public String wednesdayOpen;
    public String thursdayOpen;
    public String fridayOpen;
    public String saturdayOpen;

    public String sundayClose;
    public String mondayClose;
    public String tuesdayClose;
    public String wednesdayClose;
    public String thursdayClose;
    public String fridayClose;
    public String saturdayClose;

    /**
     * Returns false as soon as any declared non-static field is non-null. Static fields such as
     * CREATOR are passed over. An empty string counts as set: if mondayOpen is "" and every other
     * field is null, the result is false. A field that throws IllegalAccessException is treated as
     * if it were null. If every field is null, the loop ends and the result is true.
     */
    public boolean isAllFieldsNull() {

        for (Field field : getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    // unreadable fields are skipped
                }
            }
        }

        return true;
    }


    public OperationTime() {
    }

    /**
     * The read order must match writeToParcel field for field. Because every field is a plain
     * string, a mismatch causes no error and only places times under the wrong day.
     */
    protected OperationTime(Parcel in) {
        sundayOpen = in.readString();
        mondayOpen = in.readString();
        tuesdayOpen = in.readString();
        wednesdayOpen = in.readString();
        thursdayOpen = in.readString();
        fridayOpen = in.readString();
        saturdayOpen = in.readString();
        sundayClose = in.readString();
        mondayClose = in.readString();
        tuesdayClose = in.readString();
        wednesdayClose = in.readString();
        thursdayClose = in.readString();
        fridayClose = in.readString();
        saturdayClose = in.readString();
    }

    public static final Creator<OperationTime> CREATOR = new Creator<OperationTime>() {
        @Override
        public OperationTime createFromParcel(Parcel in) {
            return new OperationTime(in);
        }

        @Override
        public OperationTime[] newArray(int size) {
            return new OperationTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the Parcel constructor at
        // the same position, or every field after it will be shifted.
        dest.writeString(sundayOpen);
        dest.writeString(mondayOpen);
        dest.writeString(tuesdayOpen);
        dest.writeString(wednesdayOpen);
        dest.writeString(thursdayOpen);
        dest.writeString(fridayOpen);
        dest.writeString(saturdayOpen);
        dest.writeString(sundayClose);
        dest.writeString(mondayClose);
        dest.writeString(tuesdayClose);
        dest.writeString(wednesdayClose);
        dest.writeString(thursdayClose);
        dest.writeString(fridayClose);
        dest.writeString(saturdayClose);
    }
}
