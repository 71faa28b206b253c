/*
 * Describes one fleet card prompt: an id, the text to show, the expected data type and an optional
 * expected length. Gson fills it from the JSON keys, and the public constructor builds one
 * directly. The Parcel pair moves it between components, reading fields in the exact order they
 * are written.
 */
package com.p97.opensourcesdk.network.responses.fleetcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FleetcardPrompt implements Serializable, Parcelable {
    @SerializedName("promptId")
    private String promptId;

    @SerializedName("promptedText")
    private String promptedText;

    @SerializedName("expectedDataType")
    private String expectedDataType;

    /**
     * Boxed so that a reply without a length can leave it null.
     */
    @SerializedName("expectedLength")
    private Integer expectedLength;

    public FleetcardPrompt(String promptId, String promptedText, String expectedDataType, int expectedLength) {
        this.promptId = promptId;
        this.promptedText = promptedText;
        this.expectedDataType = expectedDataType;
        // The int argument is boxed here, so a prompt built through this constructor never has a
        // null length.
        this.expectedLength = expectedLength;
    }

    public String getPromptId() {
        return promptId;
    }

    public String getPromptedText() {
        return promptedText;
    }

    public String getExpectedDataType() {
        return expectedDataType;
    }

    public Integer getExpectedLength() {
        return expectedLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promptId);
        dest.writeString(this.promptedText);
        dest.writeString(this.expectedDataType);
        // A marker byte comes before the length: a length of 16 writes 1 then 16, while null
        // writes only 0, because writeInt cannot carry null.
        if (this.expectedLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.expectedLength);
        }
    }

    protected FleetcardPrompt(Parcel in) {
        this.promptId = in.readString();
        this.promptedText = in.readString();
        this.expectedDataType = in.readString();
        // Reads the marker first; a 0 marker means no int follows, which keeps any later reads
        // aligned.
        if (in.readByte() == 0) {
            this.expectedLength = null;
        } else {
            this.expectedLength = in.readInt();
        }
    }

    public static final Parcelable.Creator<FleetcardPrompt> CREATOR = new Parcelable.Creator<FleetcardPrompt>() {
        @Override
        public FleetcardPrompt createFromParcel(Parcel source) {
            return new FleetcardPrompt(source);
        }

        @Override
        public FleetcardPrompt[] newArray(int size) {
            return new FleetcardPrompt[size];
        }
    };
}
