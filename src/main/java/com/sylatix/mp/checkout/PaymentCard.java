/*
 * Models a saved payment card (id, masked account number, card network and expired flag), filled
 * from JSON by the names in its SerializedName annotations and passed between screens as a
 * Parcelable. The nested NetworkDetails holds the network's name and code and parcels itself, so
 * the card writes it with writeParcelable and reads it back with the NetworkDetails class loader.
 * Fields are private with package getters, and the four-argument constructor builds a card
 * directly, as OtpFragment does from AddCardFragment's result extras.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

class PaymentCard implements Parcelable {

    public static final Creator<PaymentCard> CREATOR = new Creator() {
        public PaymentCard createFromParcel(Parcel source) {
            return new PaymentCard(source);
        }

        public PaymentCard[] newArray(int size) {
            return new PaymentCard[size];
        }
    };

    @SerializedName(name = "id")
    private String id;

    @SerializedName(name = "maskedAccountNumber")
    private String maskedAccountNumber;

    @SerializedName(name = "networkDetails")
    private PaymentCard.NetworkDetails networkDetails;

    @SerializedName(name = "expired")
    private boolean expired;

    private PaymentCard() {
    }

    /**
     * Reads in write order: id, masked number, network details, then the expired byte.
     */
    protected PaymentCard(Parcel in) {
        this.id = in.readString();
        this.maskedAccountNumber = in.readString();
        // The class loader lets Parcel find the NetworkDetails CREATOR; details written as null
        // read back as null.
        this.networkDetails = in.readParcelable(NetworkDetails.class.getClassLoader());
        this.expired = in.readByte() != 0;
    }

    PaymentCard(String id,
                String maskedAccountNumber,
                PaymentCard.NetworkDetails networkDetails,
                boolean expired) {
        this.id = id;
        this.maskedAccountNumber = maskedAccountNumber;
        this.networkDetails = networkDetails;
        this.expired = expired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String getId() {
        return this.id;
    }

    String getMaskedAccountNumber() {
        return this.maskedAccountNumber;
    }

    PaymentCard.NetworkDetails getNetworkDetails() {
        return this.networkDetails;
    }

    boolean isExpired() {
        return this.expired;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.maskedAccountNumber);
        dest.writeParcelable(this.networkDetails, flags);
        // Expired travels as one byte, 1 or 0, matching the != 0 test on read.
        dest.writeByte(this.expired ? (byte) 1 : (byte) 0);
    }

    static class NetworkDetails implements Parcelable {
        public static final Creator<NetworkDetails> CREATOR = new
                Creator() {
                    public PaymentCard.NetworkDetails createFromParcel(Parcel
                                                                               source) {
                        return new NetworkDetails(source);
                    }

                    public PaymentCard.NetworkDetails[] newArray(int size) {
                        return new NetworkDetails[size];
                    }
                };
        @SerializedName(name = "name")
        String name;
        @SerializedName(name = "code")
        String code;

        private NetworkDetails() {
        }

        /**
         * Name then code, the same order writeToParcel uses.
         */
        protected NetworkDetails(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
        }

        NetworkDetails(String name, String code) {
            this.name = name;
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
        }
    }
}
