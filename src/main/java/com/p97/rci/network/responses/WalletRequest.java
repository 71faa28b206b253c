/*
 * Builds the funding part of a payment call: a provider name plus a payload holding a user payment
 * source id and a fleet tenant id. The payload values are taken from a SupportedFunding and one of
 * its wallets. The request and its nested payload are both Parcelable and Serializable. The
 * request parcel holds the provider name followed by the nested payload parcel.
 */
package com.p97.rci.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.io.Serializable;

public class WalletRequest implements Parcelable, Serializable {

    public String fundingProviderName;
    public FundingPayload fundingPayload;

    public WalletRequest() {
    }

    /**
     * Takes the payload values from the first wallet only. If the wallet list is empty, the
     * payload is still created but both of its fields stay null. A null wallets list throws
     * NullPointerException at size().
     */
    public WalletRequest(SupportedFunding supportedFunding) {

        this.fundingProviderName = supportedFunding.fundingProviderName;
        this.fundingPayload = new FundingPayload();

        if(supportedFunding.wallets.size() > 0){
            Wallet first = supportedFunding.wallets.get(0);

            // The wallet payload is optional. Without it, fleetTenantId stays null while
            // userPaymentSourceId is still copied.
            if(first.payload != null){
                this.fundingPayload.fleetTenantId =  first.payload.fleetTenantId;
            }

            this.fundingPayload.userPaymentSourceId = first.userPaymentSourceId;
        }
    }

    /**
     * Uses the given wallet instead of the first one. The provider name still comes from
     * supportedFunding, so both arguments must be non-null.
     */
    public WalletRequest(SupportedFunding supportedFunding, Wallet receivedWallet) {

        this.fundingProviderName = supportedFunding.fundingProviderName;
        this.fundingPayload = new FundingPayload();

        if (receivedWallet.payload != null) {
            this.fundingPayload.fleetTenantId = receivedWallet.payload.fleetTenantId;
        }

        this.fundingPayload.userPaymentSourceId = receivedWallet.userPaymentSourceId;
    }


    protected WalletRequest(Parcel in) {
        fundingProviderName = in.readString();
        // Reads the nested payload with FundingPayload's class loader. The order, name first and
        // then payload, must match writeToParcel.
        fundingPayload = in.readParcelable(FundingPayload.class.getClassLoader());
    }

    public static final Creator<WalletRequest> CREATOR = new Creator<WalletRequest>() {
        @Override
        public WalletRequest createFromParcel(Parcel in) {
            return new WalletRequest(in);
        }

        @Override
        public WalletRequest[] newArray(int size) {
            return new WalletRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundingProviderName);
        dest.writeParcelable(fundingPayload, flags);
    }

    /**
     * Carries the two payload values. The Integer id can be null, so each parcel starts with a
     * presence byte.
     */
    public static class FundingPayload implements Parcelable, Serializable{

        public Integer userPaymentSourceId;
        public String fleetTenantId;

        public FundingPayload() {
        }

        protected FundingPayload(Parcel in) {
            // A byte of 0 means the id was null and no int follows. Any other byte means an int
            // follows, which keeps null apart from a real id such as 0.
            if (in.readByte() == 0) {
                userPaymentSourceId = null;
            } else {
                userPaymentSourceId = in.readInt();
            }
            fleetTenantId = in.readString();
        }

        public static final Creator<FundingPayload> CREATOR = new Creator<FundingPayload>() {
            @Override
            public FundingPayload createFromParcel(Parcel in) {
                return new FundingPayload(in);
            }

            @Override
            public FundingPayload[] newArray(int size) {
                return new FundingPayload[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (userPaymentSourceId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(userPaymentSourceId);
            }
            dest.writeString(fleetTenantId);
        }
    }
}
