/*
 * Geofence settings: a distance and a flag for hard enforcement. They can be sent as a
 * Serializable or an Android Parcel, and the Parcel constructor reads the two fields in the order
 * writeToParcel writes them.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GeofenceRules implements Serializable, Parcelable {
    public double geofenceDistance;
    public boolean hardGeofenceEnforced;

    /**
     * A GeofenceRules built without a parcel starts with distance 70 and hard enforcement off. A
     * parcel copies whatever values were written.
     */
    public GeofenceRules() {
        geofenceDistance = 70;
        hardGeofenceEnforced = false;
    }

    protected GeofenceRules(Parcel in) {
        geofenceDistance = in.readDouble();
        // The flag travels as a byte, with 1 for true and anything else read as false.
        hardGeofenceEnforced = in.readByte() != 0;
    }

    public static final Creator<GeofenceRules> CREATOR = new Creator<GeofenceRules>() {
        @Override
        public GeofenceRules createFromParcel(Parcel in) {
            return new GeofenceRules(in);
        }

        @Override
        public GeofenceRules[] newArray(int size) {
            return new GeofenceRules[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(geofenceDistance);
        dest.writeByte((byte) (hardGeofenceEnforced ? 1 : 0));
    }
}
