package com.p97.rci.network.responses.evcharging.connectors.tariff.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable as well as Parcelable, so a Tariff that holds one can go through Java serialization
 * when energyMix is set.
 */
public class EnergyMix implements Parcelable, Serializable {

    public boolean isGreenEnergy;

    protected EnergyMix(Parcel in) {
        // The boolean is stored as one byte: 1 for true, 0 for false.
        isGreenEnergy = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isGreenEnergy ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnergyMix> CREATOR = new Creator<EnergyMix>() {
        @Override
        public EnergyMix createFromParcel(Parcel in) {
            return new EnergyMix(in);
        }

        @Override
        public EnergyMix[] newArray(int size) {
            return new EnergyMix[size];
        }
    };
}
