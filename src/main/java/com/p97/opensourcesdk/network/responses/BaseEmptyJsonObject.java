/*
 * JSONObject subclass that meets the Parcelable contract while carrying no data;
 * EmptyRequestResult uses it as its payload type.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BaseEmptyJsonObject extends JSONObject implements Parcelable {


    protected BaseEmptyJsonObject(Parcel in) {
    }

    public static final Creator<BaseEmptyJsonObject> CREATOR = new Creator<BaseEmptyJsonObject>() {
        @Override
        public BaseEmptyJsonObject createFromParcel(Parcel in) {
            return new BaseEmptyJsonObject(in);
        }

        @Override
        public BaseEmptyJsonObject[] newArray(int size) {
            return new BaseEmptyJsonObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so any keys put into the JSONObject are not parceled, and the restored
     * instance starts empty.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
