/*
 * Models the server's reply to a start-session call: a wrapper whose sessionStart object reports
 * success, whether the session can be stopped, and its session id. Both classes are Gson targets
 * and Parcelables. The outer writeToParcel hands sessionStart to writeParcelable, which writes the
 * class name and then calls SessionStart.writeToParcel. The outer Parcel constructor reverses this
 * through readParcelable and SessionStart.CREATOR.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EVChargingStartSessionResponse implements Serializable, Parcelable {


    @SerializedName("sessionStart")
    public SessionStart sessionStart;

    /**
     * Public no-argument constructor that Gson can use to create the object before filling its
     * fields.
     */
    public EVChargingStartSessionResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null sessionStart is written as a null marker and reads back as null.
        dest.writeParcelable(this.sessionStart, flags);
    }

    protected EVChargingStartSessionResponse(Parcel in) {
        // The class loader lets readParcelable resolve SessionStart from the class name stored in
        // the Parcel.
        this.sessionStart = in.readParcelable(SessionStart.class.getClassLoader());
    }

    public static final Parcelable.Creator<EVChargingStartSessionResponse> CREATOR = new Parcelable.Creator<EVChargingStartSessionResponse>() {
        @Override
        public EVChargingStartSessionResponse createFromParcel(Parcel source) {
            return new EVChargingStartSessionResponse(source);
        }

        @Override
        public EVChargingStartSessionResponse[] newArray(int size) {
            return new EVChargingStartSessionResponse[size];
        }
    };

    /**
     * Static nested class, so instances hold no reference to an outer
     * EVChargingStartSessionResponse.
     */
    public static class SessionStart implements Serializable, Parcelable {

        @SerializedName("success")
        public boolean success;
        @SerializedName("isStoppable")
        public boolean isStoppable;
        @SerializedName("sessionId")
        public String sessionId;

        public SessionStart() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans go out as bytes 1 or 0 and are read back with nonzero checks. The order is
            // success, then isStoppable, then sessionId, matching the Parcel constructor.
            dest.writeByte(this.success ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isStoppable ? (byte) 1 : (byte) 0);
            dest.writeString(this.sessionId);
        }

        protected SessionStart(Parcel in) {
            this.success = in.readByte() != 0;
            this.isStoppable = in.readByte() != 0;
            this.sessionId = in.readString();
        }

        /**
         * This CREATOR is a static field, so it can be found as SessionStart.CREATOR by the
         * Parcel machinery that readParcelable relies on.
         */
        public static final Parcelable.Creator<SessionStart> CREATOR = new Parcelable.Creator<SessionStart>() {
            @Override
            public SessionStart createFromParcel(Parcel source) {
                return new SessionStart(source);
            }

            @Override
            public SessionStart[] newArray(int size) {
                return new SessionStart[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 since no field holds a file descriptor.
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
