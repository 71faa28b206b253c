/*
 * Request body for placing a garage parking order: a location, a quote reference, plate and UTC
 * time strings, provider and channel, and a nested WalletRequest. Callers build it with one of two
 * constructors, which differ only in whether referenceNumber is set. Instances can be passed
 * between Android components as a Parcel: writeToParcel and the Parcel constructor must list the
 * same fields in the same order. The fields are package-private, so code outside this package can
 * set them only through the constructors.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.WalletRequest;

import java.io.Serializable;

public class GarageOrderRequest implements Parcelable, Serializable {

    long locationId;
    String quoteReference;
    String licensePlate;
    String startTimeUtc;
    String stopTimeUtc;
    String parkingOffStreetProvider;
    String channel;
    String referenceNumber;
    WalletRequest walletRequest;

    /**
     * Leaves referenceNumber null. It is still written to the parcel as a null string and read
     * back as null.
     */
    public GarageOrderRequest(long locationId, String quoteReference, String licensePlate,
                              String startTimeUtc, String stopTimeUtc,
                              String parkingOffStreetProvider, String channel,
                              WalletRequest walletRequest) {
        this.locationId = locationId;
        this.quoteReference = quoteReference;
        this.licensePlate = licensePlate;
        this.startTimeUtc = startTimeUtc;
        this.stopTimeUtc = stopTimeUtc;
        this.parkingOffStreetProvider = parkingOffStreetProvider;
        this.channel = channel;
        this.walletRequest = walletRequest;
    }

    /**
     * Same as the eight-argument constructor, and also stores referenceNumber.
     */
    public GarageOrderRequest(long locationId, String quoteReference, String licensePlate,
                              String startTimeUtc, String stopTimeUtc,
                              String parkingOffStreetProvider, String channel,
                              WalletRequest walletRequest, String referenceNumber) {
        this.locationId = locationId;
        this.quoteReference = quoteReference;
        this.licensePlate = licensePlate;
        this.startTimeUtc = startTimeUtc;
        this.stopTimeUtc = stopTimeUtc;
        this.parkingOffStreetProvider = parkingOffStreetProvider;
        this.channel = channel;
        this.walletRequest = walletRequest;
        this.referenceNumber = referenceNumber;
    }

    /**
     * The read order mirrors writeToParcel: a long first, then six strings, the WalletRequest, and
     * referenceNumber last. Adding a field means appending it to both methods at the same
     * position.
     */
    protected GarageOrderRequest(Parcel in) {
        locationId = in.readLong();
        quoteReference = in.readString();
        licensePlate = in.readString();
        startTimeUtc = in.readString();
        stopTimeUtc = in.readString();
        parkingOffStreetProvider = in.readString();
        channel = in.readString();
        // readParcelable returns null when writeToParcel wrote a null walletRequest, so a request
        // without a wallet survives the round trip.
        walletRequest = in.readParcelable(WalletRequest.class.getClassLoader());
        referenceNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(locationId);
        dest.writeString(quoteReference);
        dest.writeString(licensePlate);
        dest.writeString(startTimeUtc);
        dest.writeString(stopTimeUtc);
        dest.writeString(parkingOffStreetProvider);
        dest.writeString(channel);
        // Passes the caller's flags through to the nested WalletRequest so it is written under the
        // same parcelling context.
        dest.writeParcelable(walletRequest, flags);
        dest.writeString(referenceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GarageOrderRequest> CREATOR = new Creator<GarageOrderRequest>() {
        @Override
        public GarageOrderRequest createFromParcel(Parcel in) {
            return new GarageOrderRequest(in);
        }

        @Override
        public GarageOrderRequest[] newArray(int size) {
            return new GarageOrderRequest[size];
        }
    };
}
