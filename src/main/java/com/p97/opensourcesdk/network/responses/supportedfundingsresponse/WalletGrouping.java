/*
 * Pairs a group string key with a list of funding provider names and passes them through a Parcel,
 * writing the key and then the list in the order the Parcel constructor reads them. It implements
 * only Parcelable, not Serializable.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingsresponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletGrouping implements Parcelable {

    public String groupAppStringKey;
    public List<String> fundingProviders;

    public WalletGrouping (){
        super();
    }

    protected WalletGrouping(Parcel in) {
        groupAppStringKey = in.readString();
        // A null list written by writeStringList comes back null, not empty.
        fundingProviders = in.createStringArrayList();
    }

    public static final Creator<WalletGrouping> CREATOR = new Creator<WalletGrouping>() {
        @Override
        public WalletGrouping createFromParcel(Parcel in) {
            return new WalletGrouping(in);
        }

        @Override
        public WalletGrouping[] newArray(int size) {
            return new WalletGrouping[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupAppStringKey);
        dest.writeStringList(fundingProviders);
    }
}
