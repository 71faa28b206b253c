/*
 * Holds one cost entry from JSON: an amount and a duration as strings, a display text, and the
 * duration again as an int number of minutes under "durMins". writeToParcel writes amount, dur,
 * text and durMins, and the parcel constructor reads them back in that order, so the two methods
 * must change together.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GarageParkingLocationCost implements Parcelable {

    @SerializedName("amount")
    String amount;
    @SerializedName("dur")
    String dur;
    @SerializedName("text")
    String text;
    /**
     * durMins and dur come from separate JSON keys, and nothing here derives one from the other,
     * so the two can disagree.
     */
    @SerializedName("durMins")
    int durMins;

    protected GarageParkingLocationCost(Parcel in) {
        amount = in.readString();
        dur = in.readString();
        text = in.readString();
        durMins = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(dur);
        dest.writeString(text);
        dest.writeInt(durMins);
    }

    public static final Creator<GarageParkingLocationCost> CREATOR = new Creator<GarageParkingLocationCost>() {
        @Override
        public GarageParkingLocationCost createFromParcel(Parcel in) {
            return new GarageParkingLocationCost(in);
        }

        @Override
        public GarageParkingLocationCost[] newArray(int size) {
            return new GarageParkingLocationCost[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDurMins() {
        return durMins;
    }

    public void setDurMins(int durMins) {
        this.durMins = durMins;
    }

    /**
     * A no-argument constructor for Gson; the fields keep null and 0 until they are set.
     */
    public GarageParkingLocationCost() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
