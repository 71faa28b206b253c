/*
 * Holds one EV charging booking as Gson maps it from JSON: an id, a user id and a nested
 * BasicDetails that carries the booking data. The ticket can travel through an Android Parcel or
 * Java serialization. getDate turns the start time's text into a Date and caches it on the
 * instance, and a static helper picks a ticket out of a list by id.
 */
package com.p97.rci.network.responses.evcharging.bookings;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.evcharging.bookings.basicdetails.BasicDetails;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EVChargingTicket implements Parcelable, Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("userId")
    public String userId;

    @SerializedName("basicDetails")
    public BasicDetails basicDetails;

    /**
     * Cache for getDate. It is transient and is not parceled, so it is rebuilt on the first call
     * after deserialization or unparceling.
     */
    private transient Date date;

    public Date getDate() {
        if (date == null && !TextUtils.isEmpty(basicDetails.startTime.toString())) {
            try {
                // The pattern follows the layout of Date.toString output: day name, month name,
                // day, time, zone and year. Locale.US makes those names parse as English whatever
                // the device locale is.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                date = dateFormat.parse(basicDetails.startTime.toString());
            } catch (ParseException e) {
                // A parse failure returns null without caching anything, so each later call tries
                // to parse again.
                return null;
            }
        }
        return date;
    }

    protected EVChargingTicket(Parcel in) {
        // Reads in the same order that writeToParcel writes: userId, id, then basicDetails.
        userId = in.readString();
        id = in.readString();
        basicDetails = in.readParcelable(BasicDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(id);
        dest.writeParcelable(basicDetails, flags);
    }

    public static final Parcelable.Creator<EVChargingTicket> CREATOR = new Parcelable.Creator<EVChargingTicket>() {
        @Override
        public EVChargingTicket createFromParcel(Parcel in) {
            return new EVChargingTicket(in);
        }

        @Override
        public EVChargingTicket[] newArray(int size) {
            return new EVChargingTicket[size];
        }
    };

    // Returns the last ticket in the list whose id matches, or null.
    public static EVChargingTicket find(String id, List<EVChargingTicket> tickets) {
        EVChargingTicket returnValue = null;
        // The loop has no early exit, so the whole list is scanned and a later entry with a
        // duplicate id wins. The id argument must be non-null, while a ticket with a null id
        // simply does not match.
        for (EVChargingTicket ticket : tickets) {
            if (id.equals(ticket.id)) {
                returnValue = ticket;
            }
        }
        return returnValue;
    }
}
