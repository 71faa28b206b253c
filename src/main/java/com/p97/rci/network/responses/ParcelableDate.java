/*
 * Extends java.util.Date so that it can pass through a Parcel. Only the millisecond time value is
 * stored, as a single long.
 */
package com.p97.rci.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableDate extends Date implements Parcelable {

    public ParcelableDate() {
        super();
    }

    /**
     * The parcel holds only the long written by writeToParcel. Reading it here restores the exact
     * instant, for example 0 gives the epoch.
     */
    protected ParcelableDate(Parcel in) {
        long time = in.readLong();
        setTime(time);
    }

    public static final Creator<ParcelableDate> CREATOR = new Creator<ParcelableDate>() {
        @Override
        public ParcelableDate createFromParcel(Parcel in) {
            return new ParcelableDate(in);
        }

        @Override
        public ParcelableDate[] newArray(int size) {
            return new ParcelableDate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getTime());
    }

    /**
     * Reads the same single-long layout as the Parcel constructor, but overwrites the time of an
     * existing instance.
     */
    private void readFromParcel(Parcel in){
        long time = in.readLong();
        setTime(time);
    }

    /**
     * Copies the instant from a plain Date by its millisecond value. A null date throws
     * NullPointerException at getTime.
     */
    public static ParcelableDate from(Date date){
        ParcelableDate result = new ParcelableDate();
        result.setTime(date.getTime());
        return result;
    }
}
