/*
 * Holds one opening-hours entry (day, start hour and end hour, all strings), filled by Gson from
 * the JSON keys named in the annotations and passed between Android components as a Parcel or
 * through Java serialization. writeToParcel and the Parcel constructor move the three strings in
 * the same order, and the round trip depends on that order.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields.openinghoursstationset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeninghoursstationSetField implements Serializable, Parcelable {

    @SerializedName("day")
    private String day;
    @SerializedName("startHour")
    private String startHour;
    @SerializedName("endHour")
    private String endHour;

    /**
     * Sets only the day; startHour and endHour stay null until Gson or a Parcel fills them, since
     * neither has a setter.
     */
    public OpeninghoursstationSetField(String day) {
        this.day = day;
    }

    protected OpeninghoursstationSetField(Parcel in) {
        this.day = in.readString();
        this.startHour = in.readString();
        this.endHour = in.readString();
    }

    public static final Creator<OpeninghoursstationSetField> CREATOR = new Creator<OpeninghoursstationSetField>() {
        @Override
        public OpeninghoursstationSetField createFromParcel(Parcel in) {
            return new OpeninghoursstationSetField(in);
        }

        @Override
        public OpeninghoursstationSetField[] newArray(int size) {
            return new OpeninghoursstationSetField[size];
        }
    };

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(day);
        parcel.writeString(startHour);
        parcel.writeString(endHour);
    }
}
