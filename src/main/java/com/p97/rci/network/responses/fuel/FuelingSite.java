/*
 * Adds a pump count, a list of service strings and a list of fuel grades, each mapped from JSON by
 * key, to the site fields of BaseSite. The whole object is made parcelable by handing the
 * inherited part to BaseSite before handling these three fields.
 */
package com.p97.rci.network.responses.fuel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.base.BaseSite;
import com.p97.rci.network.responses.fuel.lines.FuelGrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FuelingSite extends BaseSite implements Serializable, Parcelable {

    /**
     * Starts as an empty list, but the parcel constructor replaces it, so a list written to the
     * parcel as null comes back as null.
     */
    @SerializedName("grades")
    protected List<FuelGrade> grades = new ArrayList<>();

    @SerializedName("numberOfPumps")
    protected int numberOfPumps;
    @SerializedName("services")
    protected List<String> services;

    protected FuelingSite(Parcel in) {
        super(in);
        numberOfPumps = in.readInt();
        services = in.createStringArrayList();
        grades = in.createTypedArrayList(FuelGrade.CREATOR);
    }

    public static final Creator<FuelingSite> CREATOR = new Creator<FuelingSite>() {
        @Override
        public FuelingSite createFromParcel(Parcel in) {
            return new FuelingSite(in);
        }

        @Override
        public FuelingSite[] newArray(int size) {
            return new FuelingSite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the BaseSite part, then pumps, services, grades, the same order the parcel
        // constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeInt(numberOfPumps);
        dest.writeStringList(services);
        dest.writeTypedList(grades);
    }
}
