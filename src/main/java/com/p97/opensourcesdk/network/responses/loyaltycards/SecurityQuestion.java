/*
 * Pairs a numeric id with question text that Gson parses from JSON. The object can be passed both
 * as a Parcel and through Java serialization.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityQuestion implements Parcelable, Serializable {

    @SerializedName("securityQuestionId")
    public long securityQuestionId;
    @SerializedName("question")
    public String question;

    protected SecurityQuestion(Parcel in) {
        // Fields are read in the order writeToParcel writes them: the long id, then the string.
        // Changing one side without the other shifts every read.
        securityQuestionId = in.readLong();
        question = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(securityQuestionId);
        dest.writeString(question);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityQuestion> CREATOR = new Creator<SecurityQuestion>() {
        @Override
        public SecurityQuestion createFromParcel(Parcel in) {
            return new SecurityQuestion(in);
        }

        @Override
        public SecurityQuestion[] newArray(int size) {
            return new SecurityQuestion[size];
        }
    };
}
