/*
 * Holds tenant extensions, a list of SupportedFunding wallets and wallet groupings, each mapped
 * from a JSON key. It is both Serializable and Parcelable. writeToParcel and the Parcel
 * constructor handle the three fields in the same order, and HomeInfoResponse calls both before
 * handling its own fields, so this layout is the start of its parcel.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.TenantExtensions;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SupportedFundingsWithTenantExtensionsResponse implements Serializable, Parcelable {
    @SerializedName("tenantExtensions")
    public TenantExtensions tenantExtensions;

    @SerializedName("wallets")
    public ArrayList<SupportedFunding> wallets;

    @SerializedName("walletGrouping")
    public ArrayList<WalletGrouping> walletGroupings;

    // True only for a non-null list with at least one entry; an empty list counts as no wallets.
    public boolean hasWallets() {
        return wallets != null && wallets.size() > 0;
    }

    // Returns true at the first SupportedFunding whose own hasWallets() is true, and false for a
    // missing or empty list or when no entry has wallets.
    public boolean hasSupportedWallets() {
        boolean result = false;

        if (hasWallets()) {
            for (int i = 0; i < wallets.size(); i++) {
                if (wallets.get(i).hasWallets()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public void setWalletGroupings(ArrayList<WalletGrouping> walletGroupings) {
        this.walletGroupings = walletGroupings;
    }

    public void setWallets(ArrayList<SupportedFunding> wallets) {
        this.wallets = wallets;
    }

    public SupportedFundingsWithTenantExtensionsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tenantExtensions, flags);
        dest.writeTypedList(this.wallets);
        dest.writeTypedList(this.walletGroupings);
    }

    // Reads back in write order; a null tenantExtensions or null list comes back as null.
    protected SupportedFundingsWithTenantExtensionsResponse(Parcel in) {
        this.tenantExtensions = in.readParcelable(TenantExtensions.class.getClassLoader());
        this.wallets = in.createTypedArrayList(SupportedFunding.CREATOR);
        this.walletGroupings = in.createTypedArrayList(WalletGrouping.CREATOR);
    }

    public static final Parcelable.Creator<SupportedFundingsWithTenantExtensionsResponse> CREATOR = new Parcelable.Creator<SupportedFundingsWithTenantExtensionsResponse>() {
        @Override
        public SupportedFundingsWithTenantExtensionsResponse createFromParcel(Parcel source) {
            return new SupportedFundingsWithTenantExtensionsResponse(source);
        }

        @Override
        public SupportedFundingsWithTenantExtensionsResponse[] newArray(int size) {
            return new SupportedFundingsWithTenantExtensionsResponse[size];
        }
    };
}
