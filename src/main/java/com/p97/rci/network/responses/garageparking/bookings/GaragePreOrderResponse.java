/*
 * Quote returned before a garage order is placed, with times, price breakdown, flags, location,
 * and a nested payment result message. Nullable Boolean flags go into the parcel as one byte each,
 * using a three-state code: 0 for null, 1 for true, 2 for false. The constructor decodes that code
 * with the mirror-image expression. writeToParcel and the Parcel constructor must stay in
 * identical order. Their order differs from the field declaration order, for example
 * cancellationPolicyUrl comes right after cancellationNotice and the two show-fee flags come last.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.ParcelableDate;

import java.io.Serializable;
import java.util.Map;

public class GaragePreOrderResponse implements Serializable, Parcelable {
    /**
     * Not written to the parcel.
     */
    public Map<String, String> links;
    public String quoteReference;
    public ParcelableDate startTimeUtc;
    public ParcelableDate stopTimeUtc;
    public String startTimeLocal;
    public String stopTimeLocal;
    public String price;
    public String currency;
    public double subTotal;
    public double convenienceFee;
    /**
     * This and the other Boolean flags are boxed so that an unknown (null) value can be told apart
     * from false, and that distinction is kept across parcelling.
     */
    public Boolean showManagementFee;
    public Boolean showConvenienceFee;
    public double total;
    public Boolean requiresDisplayPass;
    public Boolean requiresPrintPass;
    public Boolean isCancellable;
    public String cancellationNotice;
    public LocationInfo locationInfo;
    public String error;
    public String parkingOffStreetProvider;
    public String channel;
    public ParkingOffStreetPaymentResponseMessage parkingOffStreetPaymentResponseMessage;
    public String cancellationPolicyUrl;

    /**
     * Mirrors writeToParcel field for field. links is not in the parcel, so it is null after
     * unparcelling.
     */
    protected GaragePreOrderResponse(Parcel in) {
        quoteReference = in.readString();
        startTimeUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        stopTimeUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        startTimeLocal = in.readString();
        stopTimeLocal = in.readString();
        price = in.readString();
        currency = in.readString();
        subTotal = in.readDouble();
        convenienceFee = in.readDouble();
        total = in.readDouble();
        // Byte 0 becomes null, 1 becomes true, and any other value becomes false. For example, a
        // false flag is written as 2 and read back as 2 == 1, which is false.
        byte tmpRequiresDisplayPass = in.readByte();
        requiresDisplayPass = tmpRequiresDisplayPass == 0 ? null : tmpRequiresDisplayPass == 1;
        byte tmpRequiresPrintPass = in.readByte();
        requiresPrintPass = tmpRequiresPrintPass == 0 ? null : tmpRequiresPrintPass == 1;
        byte tmpIsCancellable = in.readByte();
        isCancellable = tmpIsCancellable == 0 ? null : tmpIsCancellable == 1;
        cancellationNotice = in.readString();
        // Read here, not in declaration order, because writeToParcel writes it straight after
        // cancellationNotice.
        cancellationPolicyUrl = in.readString();
        locationInfo = in.readParcelable(LocationInfo.class.getClassLoader());
        error = in.readString();
        parkingOffStreetProvider = in.readString();
        channel = in.readString();
        parkingOffStreetPaymentResponseMessage = in.readParcelable(ParkingOffStreetPaymentResponseMessage.class.getClassLoader());
        // The two show-fee flags are the last entries in the parcel. New fields must be appended
        // after them in both methods.
        byte tmpShowManagementFee = in.readByte();
        showManagementFee = tmpShowManagementFee == 0 ? null : tmpShowManagementFee == 1;
        byte tmpShowConvenienceFee = in.readByte();
        showConvenienceFee = tmpShowConvenienceFee == 0 ? null : tmpShowConvenienceFee == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoteReference);
        dest.writeParcelable(startTimeUtc, flags);
        dest.writeParcelable(stopTimeUtc, flags);
        dest.writeString(startTimeLocal);
        dest.writeString(stopTimeLocal);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeDouble(subTotal);
        dest.writeDouble(convenienceFee);
        dest.writeDouble(total);
        // Three-state encoding: null is 0, true is 1, false is 2. Using 0 for false would make
        // false come back as null.
        dest.writeByte((byte) (requiresDisplayPass == null ? 0 : requiresDisplayPass ? 1 : 2));
        dest.writeByte((byte) (requiresPrintPass == null ? 0 : requiresPrintPass ? 1 : 2));
        dest.writeByte((byte) (isCancellable == null ? 0 : isCancellable ? 1 : 2));
        dest.writeString(cancellationNotice);
        dest.writeString(cancellationPolicyUrl);
        dest.writeParcelable(locationInfo, flags);
        dest.writeString(error);
        dest.writeString(parkingOffStreetProvider);
        dest.writeString(channel);
        dest.writeParcelable(parkingOffStreetPaymentResponseMessage, flags);
        dest.writeByte((byte) (showManagementFee == null ? 0 : showManagementFee ? 1 : 2));
        dest.writeByte((byte) (showConvenienceFee == null ? 0 : showConvenienceFee ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GaragePreOrderResponse> CREATOR = new Creator<GaragePreOrderResponse>() {
        @Override
        public GaragePreOrderResponse createFromParcel(Parcel in) {
            return new GaragePreOrderResponse(in);
        }

        @Override
        public GaragePreOrderResponse[] newArray(int size) {
            return new GaragePreOrderResponse[size];
        }
    };

    /**
     * Returns the boxed value, which may be null when the flag was absent. A caller that unboxes
     * it must check for null first.
     */
    public Boolean isCancellable() {
        return isCancellable;
    }

    /**
     * Payment outcome carried inside the quote: a reference number, a result code, and result
     * text, parcelled as three strings in this order.
     */
    public static class ParkingOffStreetPaymentResponseMessage implements Parcelable {
        public String referenceNumber;
        public String resultCode;
        public String resultText;

        /**
         * Reads the strings in the order writeToParcel writes them: referenceNumber, resultCode,
         * resultText.
         */
        protected ParkingOffStreetPaymentResponseMessage(Parcel in) {
            referenceNumber = in.readString();
            resultCode = in.readString();
            resultText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(referenceNumber);
            dest.writeString(resultCode);
            dest.writeString(resultText);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ParkingOffStreetPaymentResponseMessage> CREATOR = new Creator<ParkingOffStreetPaymentResponseMessage>() {
            @Override
            public ParkingOffStreetPaymentResponseMessage createFromParcel(Parcel in) {
                return new ParkingOffStreetPaymentResponseMessage(in);
            }

            @Override
            public ParkingOffStreetPaymentResponseMessage[] newArray(int size) {
                return new ParkingOffStreetPaymentResponseMessage[size];
            }
        };
    }
}
