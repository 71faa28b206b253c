/*
 * Holds a list of phone entries, each with a last-four string and an integer id, and parcels the
 * array through the nested PhoneNumber type. writeTypedArray and createTypedArray use
 * PhoneNumber's own writeToParcel and CREATOR for each element, so the inner format nests inside
 * the outer one.
 */
package com.p97.opensourcesdk.network.responses.synchrony;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SynchronyRegisterResponse implements Parcelable {

    @SerializedName("phoneNumbers")
    public PhoneNumber[] phoneNumbers;


    public SynchronyRegisterResponse() {
        super();
    }
    /**
     * createTypedArray reads a length first. A null array was written as length -1 and comes back
     * null, while an empty array comes back empty.
     */
    protected SynchronyRegisterResponse(Parcel in) {
        phoneNumbers = in.createTypedArray(PhoneNumber.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed to each element's writeToParcel.
        dest.writeTypedArray(phoneNumbers, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SynchronyRegisterResponse> CREATOR = new Creator<SynchronyRegisterResponse>() {
        @Override
        public SynchronyRegisterResponse createFromParcel(Parcel in) {
            return new SynchronyRegisterResponse(in);
        }

        @Override
        public SynchronyRegisterResponse[] newArray(int size) {
            return new SynchronyRegisterResponse[size];
        }
    };

    /**
     * Implements Parcelable only, not Serializable, unlike the tenant extension types.
     */
    public static class PhoneNumber implements Parcelable {

        @SerializedName("phoneLastFour")
        public String phoneLastFour;
        @SerializedName("id")
        public int id;

        public PhoneNumber() {
            super();
        }

        /**
         * Reads the string before the int, matching writeToParcel. Reading the int first would
         * misread the string's bytes as the id.
         */
        protected PhoneNumber(Parcel in) {
            phoneLastFour = in.readString();
            id = in.readInt();
        }

        public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
            @Override
            public PhoneNumber createFromParcel(Parcel in) {
                return new PhoneNumber(in);
            }

            @Override
            public PhoneNumber[] newArray(int size) {
                return new PhoneNumber[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phoneLastFour);
            dest.writeInt(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
