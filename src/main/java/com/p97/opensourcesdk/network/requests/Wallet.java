/*
 * Models a funding provider name plus a nested payload of optional payment fields, and lets both
 * travel through an Android Parcel. Wallet writes its name, then hands the payload to
 * writeParcelable, so the nested class's writeToParcel and Parcel constructor handle the rest. The
 * reading side must follow the order of the writes, not the order in which the fields are
 * declared.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Wallet implements Parcelable {
    public String fundingProviderName;
    public FundingPayload fundingPayload;

    /**
     * Starts with an empty funding payload.
     */
    public Wallet() {
        // Callers can fill fields on fundingPayload directly without a null check; a Wallet
        // rebuilt from a parcel has a payload only if a non-null one was written.
        fundingPayload = new FundingPayload();
    }

    public static class FundingPayload implements Parcelable {
        public String token;
        public String postalCode;
        public String transactionReferenceKey;
        public String chasePayToken;
        public String thirdPartyWalletTimer;
        public String chaseMaskedNumber;
        /**
         * Boxed Integer, so an absent id stays null; it is parcelled with writeValue and
         * readValue, which keep null, whereas writeInt could not.
         */
        public Integer userPaymentSourceId;
        public String masterpassCheckoutId;
        public String masterpassRequestToken;
        public String masterpassVerifierToken;
        public String masterpassAccessToken;
        public String fleetId;
        public String fleetDriverId;
        public String fleetVehicleId;
        public String fleetOdometer;
        public String fleetTenantId;

        /**
         * Gson reads and writes this field under the key paymentData instead of its field name.
         */
        @SerializedName("paymentData")
        public SamsungPaymentData samsungPaymentData;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order differs from declaration order and must match the Parcel constructor line
            // for line; fleetTenantId is last, so new fields go after it on both sides to keep the
            // existing positions.
            dest.writeString(this.thirdPartyWalletTimer);
            dest.writeString(this.chasePayToken);
            dest.writeString(this.transactionReferenceKey);
            dest.writeString(this.chaseMaskedNumber);
            dest.writeValue(this.userPaymentSourceId);
            dest.writeString(this.masterpassAccessToken);
            dest.writeString(this.masterpassRequestToken);
            dest.writeString(this.masterpassVerifierToken);
            dest.writeString(this.masterpassCheckoutId);
            dest.writeString(this.fleetId);
            dest.writeString(this.fleetVehicleId);
            dest.writeString(this.fleetDriverId);
            dest.writeString(this.fleetOdometer);
            dest.writeString(this.token);
            dest.writeString(this.postalCode);
            // Writes the class name before the object, or a null marker when the field is null, so
            // readParcelable can restore null.
            dest.writeParcelable(this.samsungPaymentData, flags);
            dest.writeString(this.fleetTenantId);
        }

        public FundingPayload() {
        }

        protected FundingPayload(Parcel in) {
            this.thirdPartyWalletTimer = in.readString();
            this.chasePayToken = in.readString();
            this.transactionReferenceKey = in.readString();
            this.chaseMaskedNumber = in.readString();
            // readValue returns the boxed value that writeValue stored, or null; the cast holds
            // because only an Integer or null is ever written here.
            this.userPaymentSourceId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.masterpassAccessToken = in.readString();
            this.masterpassRequestToken = in.readString();
            this.masterpassVerifierToken = in.readString();
            this.masterpassCheckoutId = in.readString();
            this.fleetId = in.readString();
            this.fleetVehicleId = in.readString();
            this.fleetDriverId = in.readString();
            this.fleetOdometer = in.readString();
            this.token = in.readString();
            this.postalCode = in.readString();
            this.samsungPaymentData = in.readParcelable(SamsungPaymentData.class.getClassLoader());
            this.fleetTenantId = in.readString();
        }

        public static final Creator<FundingPayload> CREATOR = new Creator<FundingPayload>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fundingProviderName);
        // This is a nested write: if fundingPayload is null, the Parcel constructor sets it to
        // null as well, unlike the default constructor.
        dest.writeParcelable(this.fundingPayload, flags);
    }

    protected Wallet(Parcel in) {
        this.fundingProviderName = in.readString();
        this.fundingPayload = in.readParcelable(FundingPayload.class.getClassLoader());
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };
}
