/*
 * Holds one labelled user data field read from JSON through Gson's capitalised keys, such as
 * "Label" and "Value", and carries it between Android components as a Parcelable. The parcel
 * constructor and writeToParcel handle the same five fields in the same order: label, dataModelId,
 * regexFormat, dataType, value.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoDataObject implements Serializable, Parcelable {
    @SerializedName("Label")
    public String label;
    @SerializedName("DataModelId")
    public int dataModelId;
    @SerializedName("RegexFormat")
    public String regexFormat;
    @SerializedName("DataType")
    public String dataType;
    @SerializedName("Value")
    public String value;

    /**
     * Reads must follow writeToParcel's order exactly, because a parcel has no field names; moving
     * the int read would shift every later string.
     */
    protected UserInfoDataObject(Parcel in) {
        label = in.readString();
        dataModelId = in.readInt();
        regexFormat = in.readString();
        dataType = in.readString();
        value = in.readString();
    }

    /**
     * Android calls this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<UserInfoDataObject> CREATOR = new Creator<UserInfoDataObject>() {
        @Override
        public UserInfoDataObject createFromParcel(Parcel in) {
            return new UserInfoDataObject(in);
        }

        @Override
        public UserInfoDataObject[] newArray(int size) {
            return new UserInfoDataObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(dataModelId);
        dest.writeString(regexFormat);
        dest.writeString(dataType);
        dest.writeString(value);
    }
}
