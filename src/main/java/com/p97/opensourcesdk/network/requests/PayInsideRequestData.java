/*
 * Builds a pay-inside request and offers a static helper that prepares a mock-funded one. The
 * default constructor creates an empty Wallet, so walletRequest is non-null unless it is replaced.
 * Parceling writes the wallet, storeId and kountSessionId; sessionId, preferredCulture and the
 * loyalty data are not carried.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;


public class PayInsideRequestData implements Parcelable
{
    public Wallet walletRequest;
    public String storeId;
    public String sessionId;

    public String preferredCulture;

    public LoyaltyPassthroughInformation loyaltyPassthroughInformation;

    public String kountSessionId;

    public PayInsideRequestData()
    {
        this.walletRequest = new Wallet();
    }

    /**
     * Example: an id of 7 gives a wallet with provider name "mock" and a payload whose
     * userPaymentSourceId is 7, with every other payload field null.
     */
    public static PayInsideRequestData generateMockPayInsideRequestData( int mockFundingPaymentSourceId  )
    {
        PayInsideRequestData data = new PayInsideRequestData();

        // a freshly created Wallet has no payload yet
        if( data.walletRequest.fundingPayload == null )
            data.walletRequest.fundingPayload = new Wallet.FundingPayload();
        data.walletRequest.fundingPayload.userPaymentSourceId = mockFundingPaymentSourceId;
        data.walletRequest.fundingProviderName = "mock";

        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.walletRequest, flags);
        dest.writeString(this.storeId);
        dest.writeString(this.kountSessionId);
    }

    protected PayInsideRequestData(Parcel in) {
        // readParcelable returns null if a null wallet was written, so a parceled copy can lack
        // the wallet that the no-argument constructor provides.
        this.walletRequest = in.readParcelable(Wallet.class.getClassLoader());
        this.storeId = in.readString();
        this.kountSessionId = in.readString();
    }

    public static final Parcelable.Creator<PayInsideRequestData> CREATOR = new Parcelable.Creator<PayInsideRequestData>() {
        @Override
        public PayInsideRequestData createFromParcel(Parcel source) {
            return new PayInsideRequestData(source);
        }

        @Override
        public PayInsideRequestData[] newArray(int size) {
            return new PayInsideRequestData[size];
        }
    };
}
