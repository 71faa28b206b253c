/*
 * Describes a pay-at-pump request and lets Android pass it between components as a Parcel. The
 * outer object writes storeId, partnerTransactionId, pumpNumber, preAuthLimit, the nested Wallet
 * and carWashProductCode. Wallet in turn writes its provider name and a nested FundingPayload, so
 * one writeToParcel call flattens all three levels, and each level's Parcel constructor rebuilds
 * it through readParcelable. The two receipt flags are transient and take no part in parceling.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class PayAtPumpExtendedRequestData implements Parcelable
{
    public String storeId;
    public int pumpNumber;
    public String partnerTransactionId;
    public int preAuthLimit;

    public Wallet walletRequest;
    public String carWashProductCode;

    /**
     * transient keeps both receipt flags out of Gson output and Java serialization. writeToParcel
     * does not write them either, so after a parcel round trip they read back false.
     */
    public transient boolean paperReceipts;

    public transient boolean emailReceipts;

    /**
     * The argument order differs from the field order: partnerTransactionId comes second and
     * pumpNumber third.
     */
    public PayAtPumpExtendedRequestData(String storeId, String partnerTransactionId, int pumpNumber, int preAuthLimit, String carWashProductCode, Wallet walletRequest) {
        this.storeId = storeId;
        this.partnerTransactionId = partnerTransactionId;
        this.pumpNumber = pumpNumber;
        this.preAuthLimit = preAuthLimit;
        this.carWashProductCode = carWashProductCode;
        this.walletRequest = walletRequest;
    }


    public PayAtPumpExtendedRequestData() {
    }

    /**
     * This shorter constructor leaves partnerTransactionId null and preAuthLimit 0, and the parcel
     * writes and reads them as such.
     */
    public PayAtPumpExtendedRequestData(String storeId, int pumpNumber, String carWashProductCode, Wallet walletRequest) {
        this.storeId = storeId;
        this.pumpNumber = pumpNumber;
        this.carWashProductCode = carWashProductCode;
        this.walletRequest = walletRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * This write order defines the parcel layout. The Parcel constructor below must read the same
     * types in the same sequence, or later fields receive bytes meant for earlier ones.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeString(this.partnerTransactionId);
        dest.writeInt(this.pumpNumber);
        dest.writeInt(this.preAuthLimit);
        // writeParcelable records the Wallet's class name before its contents and writes a null
        // wallet as a marker, so readParcelable can return null.
        dest.writeParcelable(this.walletRequest, flags);
        dest.writeString(this.carWashProductCode);
    }

    protected PayAtPumpExtendedRequestData(Parcel in) {
        this.storeId = in.readString();
        this.partnerTransactionId = in.readString();
        this.pumpNumber = in.readInt();
        this.preAuthLimit = in.readInt();
        // The class loader lets readParcelable find the Wallet class named in the parcel.
        this.walletRequest = in.readParcelable(Wallet.class.getClassLoader());
        this.carWashProductCode = in.readString();
    }

    public static final Parcelable.Creator<PayAtPumpExtendedRequestData> CREATOR = new Parcelable.Creator<PayAtPumpExtendedRequestData>() {
        @Override
        public PayAtPumpExtendedRequestData createFromParcel(Parcel source) {
            return new PayAtPumpExtendedRequestData(source);
        }

        @Override
        public PayAtPumpExtendedRequestData[] newArray(int size) {
            return new PayAtPumpExtendedRequestData[size];
        }
    };

    /**
     * Names a funding provider and holds its payload. It parcels the provider name and then the
     * payload, and its Parcel constructor reads them in that order.
     */
    public static class Wallet implements Parcelable {
        public String fundingProviderName;
        public FundingPayload fundingPayload;

        public Wallet() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fundingProviderName);
            dest.writeParcelable(this.fundingPayload, flags);
        }

        protected Wallet(Parcel in) {
            this.fundingProviderName = in.readString();
            this.fundingPayload = in.readParcelable(FundingPayload.class.getClassLoader());
        }

        public static final Parcelable.Creator<Wallet> CREATOR = new Parcelable.Creator<Wallet>() {
            @Override
            public Wallet createFromParcel(Parcel source) {
                return new Wallet(source);
            }

            @Override
            public Wallet[] newArray(int size) {
                return new Wallet[size];
            }
        };

        /**
         * Holds optional funding tokens and a payment source id. Only the id is boxed, and it is
         * parceled fifth, between the four leading strings and the four trailing ones.
         */
        public static class FundingPayload implements Parcelable {
            public Integer userPaymentSourceId;
            public String thirdPartyWalletTimer;
            public String chasePayToken;
            public String transactionReferenceKey;
            public String chaseMaskedNumber;
            public String masterpassAccessToken;
            public String masterpassRequestToken;
            public String masterpassVerifierToken;
            public String masterpassCheckoutId;

            public FundingPayload() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.thirdPartyWalletTimer);
                dest.writeString(this.chasePayToken);
                dest.writeString(this.transactionReferenceKey);
                dest.writeString(this.chaseMaskedNumber);
                // The boxed value is written with writeValue, so a null value is kept.
                dest.writeValue(this.userPaymentSourceId);
                dest.writeString(this.masterpassAccessToken);
                dest.writeString(this.masterpassRequestToken);
                dest.writeString(this.masterpassVerifierToken);
                dest.writeString(this.masterpassCheckoutId);
            }

            protected FundingPayload(Parcel in) {
                this.thirdPartyWalletTimer = in.readString();
                this.chasePayToken = in.readString();
                this.transactionReferenceKey = in.readString();
                this.chaseMaskedNumber = in.readString();
                // Read back as a boxed value, so a null value stays null after parceling.
                this.userPaymentSourceId = (Integer) in.readValue(Integer.class.getClassLoader());
                this.masterpassAccessToken = in.readString();
                this.masterpassRequestToken = in.readString();
                this.masterpassVerifierToken = in.readString();
                this.masterpassCheckoutId = in.readString();
            }

            public static final Parcelable.Creator<FundingPayload> CREATOR = new Parcelable.Creator<FundingPayload>() {
                @Override
                public FundingPayload createFromParcel(Parcel source) {
                    return new FundingPayload(source);
                }

                @Override
                public FundingPayload[] newArray(int size) {
                    return new FundingPayload[size];
                }
            };
        }
    }

    public String getStoreId() {
        return storeId;
    }

    public String getPartnerTransactionId() {
        return partnerTransactionId;
    }

    /**
     * Autoboxes the int field, so the result is never null; an unset pump number reads as 0.
     */
    public Integer getPumpNumber() {
        return pumpNumber;
    }

    /**
     * Also boxed from a primitive, so it returns 0 when no limit was set, for example through the
     * four-argument constructor.
     */
    public Integer getPreAuthLimit() {
        return preAuthLimit;
    }

    public Wallet getWalletRequest() {
        return walletRequest;
    }

    public String getCarWashProductCode() {
        return carWashProductCode;
    }

}
