/*
 * Error payload with a key, a partner API message, an error type and a string map of extra data.
 * It is Parcelable and has a multi-line toString for logging.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class BaseErrorResponse implements Parcelable {
    public String key;
    public String partnerApiMessage;
    public String errorType;
    public Map<String,String> errorData;

    /**
     * Reads the three strings in the same order writeToParcel writes them: key, partnerApiMessage,
     * errorType.
     */
    protected BaseErrorResponse(Parcel in) {
        key = in.readString();
        partnerApiMessage = in.readString();
        errorType = in.readString();
    }

    public static final Creator<BaseErrorResponse> CREATOR = new Creator<BaseErrorResponse>() {
        @Override
        public BaseErrorResponse createFromParcel(Parcel in) {
            return new BaseErrorResponse(in);
        }

        @Override
        public BaseErrorResponse[] newArray(int size) {
            return new BaseErrorResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(partnerApiMessage);
        parcel.writeString(errorType);
    }

    /**
     * Puts each field on its own line with string values in single quotes; errorData prints
     * through the map's own toString, or as "null".
     */
    @Override
    public String toString() {
        return "BaseErrorResponse{" +
                "\n key='" + key + '\'' +
                "\n partnerApiMessage='" + partnerApiMessage + '\'' +
                "\n errorType='" + errorType + '\'' +
                "\n errorData=" + errorData +
                '}';
    }
}
