/*
 * Payment card type description read from JSON by Gson. It covers processor id and name, number
 * pattern and format, Luhn and expiry flags, images, pattern weight and CVV length. Instances are
 * passed between Android components as a Parcelable. Every field except length crosses the parcel,
 * in one fixed order shared by the Parcel constructor and writeToParcel.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentCard implements Parcelable {

    @SerializedName("payment_processor_id")
    public int        paymentProcessorId;
    @SerializedName("payment_processor_name")
    public String     paymentProcessorName;
    @SerializedName("expire")
    public boolean    expire;
    @SerializedName("luhn")
    public boolean    luhn;
    @SerializedName("length")
    public Integer[]  length;
    @SerializedName("img")
    public String     img;
    @SerializedName("type")
    public String     type;
    @SerializedName("format")
    public String     format;
    @SerializedName("pattern")
    public String     pattern;
    @SerializedName("image")
    public String     image;
    @SerializedName("patternWeight")
    public int        patternWeight;

    /**
     * cvv_length and cvvLength come from two different JSON keys and are kept apart; each holds
     * only what its own key gave, 0 when the key is absent.
     */
    @SerializedName("cvv_length")
    public int        cvv_length;
    @SerializedName("cvvLength")
    public int        cvvLength;
    @SerializedName("imageUrl")
    public String     imageUrl;

    /**
     * No other constructor is declared. Fields are read in write order, with each boolean as a
     * single byte where nonzero is true; length is not read and stays null.
     */
    protected PaymentCard(Parcel in) {
        paymentProcessorId      = in.readInt();
        paymentProcessorName    = in.readString();
        expire                  = in.readByte() != 0;
        luhn                    = in.readByte() != 0;
        img                     = in.readString();
        type                    = in.readString();
        format                  = in.readString();
        pattern                 = in.readString();
        image                   = in.readString();
        patternWeight           = in.readInt();

        cvv_length              = in.readInt();
        cvvLength               = in.readInt();
        imageUrl                = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentProcessorId);
        dest.writeString(paymentProcessorName);
        dest.writeByte((byte) (expire ? 1 : 0));
        dest.writeByte((byte) (luhn ? 1 : 0));
        dest.writeString(img);
        dest.writeString(type);
        dest.writeString(format);
        dest.writeString(pattern);
        dest.writeString(image);
        dest.writeInt(patternWeight);

        // Both CVV fields are written here, so adding or reordering a field must be mirrored in
        // the Parcel constructor.
        dest.writeInt(cvv_length);
        dest.writeInt(cvvLength);
        dest.writeString(imageUrl);
    }

    public static final Creator<PaymentCard> CREATOR = new Creator<PaymentCard>() {
        @Override
        public PaymentCard createFromParcel(Parcel in) {
            return new PaymentCard(in);
        }

        @Override
        public PaymentCard[] newArray(int size) {
            return new PaymentCard[size];
        }
    };

}
