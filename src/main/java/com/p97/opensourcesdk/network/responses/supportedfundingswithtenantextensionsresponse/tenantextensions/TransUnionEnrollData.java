/*
 * Holds two service URLs and a pair of basic-auth values from JSON, and copies them through a
 * Parcel as four strings. The Parcel order is user, password, registration URL, then
 * registered-card URL, which differs from declaration order.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransUnionEnrollData implements Serializable, Parcelable {

    @SerializedName("creditAccountRegistrationUrl")
    public String creditAccountRegistrationUrl;
    @SerializedName("getRegisteredCardUrl")
    public String getRegisteredCardUrl;
    @SerializedName("basicAuthPwrd")
    public String basicAuthPwrd;
    @SerializedName("basicAuthUser")
    public String basicAuthUser;

    public TransUnionEnrollData(){
        super();
    }

    /**
     * All four values are strings, so a misordered read raises no error. It puts one value into
     * another's field instead, for example the user into the password field.
     */
    protected TransUnionEnrollData(Parcel in) {
        basicAuthUser = in.readString();
        basicAuthPwrd = in.readString();
        creditAccountRegistrationUrl = in.readString();
        getRegisteredCardUrl = in.readString();
    }

    public static final Creator<TransUnionEnrollData> CREATOR = new Creator<TransUnionEnrollData>() {
        @Override
        public TransUnionEnrollData createFromParcel(Parcel in) {
            return new TransUnionEnrollData(in);
        }

        @Override
        public TransUnionEnrollData[] newArray(int size) {
            return new TransUnionEnrollData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; any added field goes at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(basicAuthUser);
        dest.writeString(basicAuthPwrd);
        dest.writeString(creditAccountRegistrationUrl);
        dest.writeString(getRegisteredCardUrl);
    }
}
