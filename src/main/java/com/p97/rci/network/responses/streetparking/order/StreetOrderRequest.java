/*
 * Describes a street-parking order request: parking type and channel, duration values taken from
 * an HourlyStep, location, tariff, user type, vehicle, product, provider and wallet data. The
 * public constructor copies its arguments into fields and unpacks the step into four duration
 * strings. The Parcel constructor and writeToParcel move the same nineteen fields in one fixed
 * order, so the request can be passed between Android components.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.WalletRequest;
import com.p97.rci.network.responses.streetparking.usertypes.HourlyStep;

import java.io.Serializable;

public class StreetOrderRequest implements Parcelable, Serializable {
    public String parkingType;

    public String channel;

    /**
     * The four duration values come only from the HourlyStep passed to the public constructor;
     * there are no separate arguments for them.
     */
    public String durationStepId;
    public String freeDuration;
    public String paidDuration;
    public String paidAndFreeDuration;

    public String pos;
    public String parkFacility;
    public String startTime;
    public String userTypeId;
    public Vehicle vehicle;
    public String platform;
    public String posLabel;

    public String tariffKey;
    public String language;

    public String productName;

    public String productLabel;

    public String parkingOnStreetProvider;

    public WalletRequest walletRequest;

    /**
     * Sixteen arguments fill nineteen fields because hourlyStep expands into four.
     */
    public StreetOrderRequest(String parkingType, String channel, HourlyStep hourlyStep, String pos, String parkFacility, String startTime, String userTypeId, Vehicle vehicle, String platform, String posLabel, String tariffKey, String language, String productName, String productLabel, String parkingOnStreetProvider, WalletRequest walletRequest) {
        this.parkingType = parkingType;
        this.channel = channel;
        // With a null step the four duration fields stay null and are parcelled as null strings;
        // the rest of the request is still filled.
        if (hourlyStep != null) {
            durationStepId = hourlyStep.getDurationStepId();
            freeDuration = hourlyStep.getFreeDuration();
            paidDuration = hourlyStep.getPaidDuration();
            paidAndFreeDuration = hourlyStep.getPaidAndFreeDuration();
        }
        this.pos = pos;
        this.parkFacility = parkFacility;
        this.startTime = startTime;
        this.userTypeId = userTypeId;
        this.vehicle = vehicle;
        this.platform = platform;
        this.posLabel = posLabel;
        this.tariffKey = tariffKey;
        this.language = language;
        this.productName = productName;
        this.productLabel = productLabel;
        this.parkingOnStreetProvider = parkingOnStreetProvider;
        this.walletRequest = walletRequest;
    }


    /**
     * Reads fields in the order writeToParcel writes them, with the durations straight after
     * channel. vehicle and walletRequest are parcelables resolved with their own class loaders and
     * may come back null.
     */
    protected StreetOrderRequest(Parcel in) {
        parkingType = in.readString();
        channel = in.readString();
        durationStepId = in.readString();
        freeDuration = in.readString();
        paidDuration = in.readString();
        paidAndFreeDuration = in.readString();
        pos = in.readString();
        parkFacility = in.readString();
        startTime = in.readString();
        userTypeId = in.readString();
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        platform = in.readString();
        posLabel = in.readString();
        tariffKey = in.readString();
        language = in.readString();
        productName = in.readString();
        productLabel = in.readString();
        parkingOnStreetProvider = in.readString();
        walletRequest = in.readParcelable(WalletRequest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parkingType);
        dest.writeString(channel);
        dest.writeString(durationStepId);
        dest.writeString(freeDuration);
        dest.writeString(paidDuration);
        dest.writeString(paidAndFreeDuration);
        dest.writeString(pos);
        dest.writeString(parkFacility);
        dest.writeString(startTime);
        dest.writeString(userTypeId);
        dest.writeParcelable(vehicle, flags);
        dest.writeString(platform);
        dest.writeString(posLabel);
        dest.writeString(tariffKey);
        dest.writeString(language);
        dest.writeString(productName);
        dest.writeString(productLabel);
        dest.writeString(parkingOnStreetProvider);
        dest.writeParcelable(walletRequest, flags);
    }

    /**
     * Android looks this field up when the request is read from a Parcel or Bundle.
     */
    public static final Creator<StreetOrderRequest> CREATOR = new Creator<StreetOrderRequest>() {
        @Override
        public StreetOrderRequest createFromParcel(Parcel in) {
            return new StreetOrderRequest(in);
        }

        @Override
        public StreetOrderRequest[] newArray(int size) {
            return new StreetOrderRequest[size];
        }
    };
}
