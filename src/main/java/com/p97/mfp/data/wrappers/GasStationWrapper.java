/*
 * Carries a gas station id between Android components as a Parcelable, together with a flag that
 * says whether station details should be shown.
 */
package com.p97.mfp.data.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

public class GasStationWrapper implements Parcelable {
    private String gasStationId;
    private boolean showStationDetails = false;

    /**
     * The public constructor always sets the flag to true, so a false value can only arrive
     * through a parcel carrying a zero byte.
     */
    public GasStationWrapper(String gasStationId) {
        this.gasStationId = gasStationId;
        this.showStationDetails = true;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, first the id string and then the
     * flag as one byte, where any nonzero byte means true.
     */
    protected GasStationWrapper(Parcel in) {
        gasStationId = in.readString();
        showStationDetails = in.readByte() != 0;
    }

    public static final Creator<GasStationWrapper> CREATOR = new Creator<GasStationWrapper>() {
        @Override
        public GasStationWrapper createFromParcel(Parcel in) {
            return new GasStationWrapper(in);
        }

        @Override
        public GasStationWrapper[] newArray(int size) {
            return new GasStationWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gasStationId);
        dest.writeByte((byte) (showStationDetails ? 1 : 0));
    }

    public String getGasStationId() {
        return gasStationId;
    }

    public boolean isShowStationDetails() {
        return showStationDetails;
    }
}
