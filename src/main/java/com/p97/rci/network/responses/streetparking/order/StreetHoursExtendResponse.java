/*
 * Holds the server's answer to a request to extend an on-street parking session: start time,
 * status, currency, time zone and the list of hourly steps to choose from. Only the steps have a
 * getter; the other values travel through the Parcel and appear in toString. writeToParcel writes
 * the four strings and then the step list, and the Parcel constructor reads them in that same
 * order.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.streetparking.usertypes.HourlyStep;

import java.io.Serializable;
import java.util.List;

public class StreetHoursExtendResponse implements Parcelable, Serializable {

    String startTime;
    String status;
    String currency;
    String timezone;

    public List<HourlyStep> getHourlySteps() {
        return hourlySteps;
    }

    List<HourlyStep> hourlySteps;

    protected StreetHoursExtendResponse(Parcel in) {
        startTime = in.readString();
        status = in.readString();
        currency = in.readString();
        timezone = in.readString();
        hourlySteps = in.createTypedArrayList(HourlyStep.CREATOR);
    }

    public static final Creator<StreetHoursExtendResponse> CREATOR = new Creator<StreetHoursExtendResponse>() {
        @Override
        public StreetHoursExtendResponse createFromParcel(Parcel in) {
            return new StreetHoursExtendResponse(in);
        }

        @Override
        public StreetHoursExtendResponse[] newArray(int size) {
            return new StreetHoursExtendResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(status);
        dest.writeString(currency);
        dest.writeString(timezone);
        dest.writeTypedList(hourlySteps);
    }

    /**
     * Builds a readable dump of all fields. A null string prints as null inside the quotes, and
     * the list is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "StreetHoursExtendResponse{" +
                "startTime='" + startTime + '\'' +
                ", status='" + status + '\'' +
                ", currency='" + currency + '\'' +
                ", timezone='" + timezone + '\'' +
                ", hourlySteps=" + hourlySteps +
                '}';
    }
}
