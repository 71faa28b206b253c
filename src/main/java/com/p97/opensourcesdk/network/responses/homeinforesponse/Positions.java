/*
 * Carries the slot number for each home-screen section, filled by Gson from the JSON keys named in
 * the SerializedName annotations; the public no-arg constructor lets the field initializers serve
 * as fallbacks when a key is missing. Several sections share a number by default: GasStation and
 * NoNearbyStations are both 2, and Payments and NoFundingSources are both 3. The same nine ints
 * are copied through a Parcel in a fixed order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Positions implements Serializable, Parcelable {

    @SerializedName("NotLogged")
    public int POSITION_NOT_LOGGED = 1;

    @SerializedName("GasStation")
    public int POSITION_GAS_STATION = 2;

    @SerializedName("NoNearbyStations")
    public int POSITION_NO_NEARBY_STATIONS = 2;

    @SerializedName("NoFundingSources")
    public int POSITION_NO_FUNDING_SOURCES = 3;

    @SerializedName("Payments")
    public int POSITION_PAYMENT = 3;

    @SerializedName("LastTransactions")
    public int POSITION_LAST_TRANSACTION = 4;

    /**
     * Matches the 5 that Offer uses as its default position.
     */
    @SerializedName("Offers")
    public int POSITION_OFFER = 5;

    @SerializedName("LoyaltyBalanceCard")
    public int POSITION_LOYALTY_CARD = 7;

    @SerializedName("SinclairAdvantage")
    public int POSITION_SINCLAIR_ADVANTAGE = 10;


    /**
     * Must read the nine ints in the same order writeToParcel writes them, since a Parcel carries
     * no field names.
     */
    protected Positions(Parcel in) {
        POSITION_NOT_LOGGED = in.readInt();
        POSITION_GAS_STATION = in.readInt();
        POSITION_NO_NEARBY_STATIONS = in.readInt();
        POSITION_NO_FUNDING_SOURCES = in.readInt();
        POSITION_PAYMENT = in.readInt();
        POSITION_LAST_TRANSACTION = in.readInt();
        POSITION_OFFER = in.readInt();
        POSITION_LOYALTY_CARD = in.readInt();
        POSITION_SINCLAIR_ADVANTAGE = in.readInt();
    }

    public Positions() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(POSITION_NOT_LOGGED);
        dest.writeInt(POSITION_GAS_STATION);
        dest.writeInt(POSITION_NO_NEARBY_STATIONS);
        dest.writeInt(POSITION_NO_FUNDING_SOURCES);
        dest.writeInt(POSITION_PAYMENT);
        dest.writeInt(POSITION_LAST_TRANSACTION);
        dest.writeInt(POSITION_OFFER);
        dest.writeInt(POSITION_LOYALTY_CARD);
        dest.writeInt(POSITION_SINCLAIR_ADVANTAGE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Positions> CREATOR = new Creator<Positions>() {
        @Override
        public Positions createFromParcel(Parcel in) {
            return new Positions(in);
        }

        @Override
        public Positions[] newArray(int size) {
            return new Positions[size];
        }
    };

}
