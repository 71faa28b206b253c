/*
 * Holds the public fields of one car wash order item: washing program id, name, description and
 * type, brand details, coupon code with its display type and dates, and prices before and after
 * discount with their currency codes. Boxed Integer and Double fields are parcelled behind a
 * presence byte so that null survives the round trip. Strings and nested parcelables rely on
 * Parcel's own null handling. The nested CouponeCodeType enum is parcelled by ordinal and maps its
 * constants to JSON values through Gson annotations.
 */
package com.p97.rci.network.responses.carwash.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.ParcelableDate;

import java.io.Serializable;

public class CarWashFields implements Parcelable, Serializable {
    /**
     * Boxed so a missing value stays null; it is parcelled as a presence byte plus an int.
     */
    public Integer washingprogramId;

    public Integer washingprogramVonversion;
    public String brand_image;

    public String priceAfterDiscountCurrencyCode;

    public String brandName;

    public String couponCode;

    public CouponeCodeType couponCodeType;

    /**
     * Parcelled as a nested parcelable rather than a string, unlike couponRedeemedDate, so the two
     * dates are read through different calls.
     */
    public ParcelableDate couponExpirationDate;

    public String couponRedeemedDate;

    public Double priceAfterDiscount;

    public String washingprogramWashingType;

    public String orderitemType;

    public String priceBeforeDiscountCurrencyCode;

    public Double priceBeforeDiscount;

    public String washingprogramName;

    public String washingprogramDescription;

    protected CarWashFields(Parcel in) {
        // A zero presence byte means null and no int follows; any other byte means the next int
        // holds the value. For washingprogramId 42 the writer emits byte 1 then int 42, and for
        // null it emits only byte 0.
        if (in.readByte() == 0) {
            washingprogramId = null;
        } else {
            washingprogramId = in.readInt();
        }
        if (in.readByte() == 0) {
            washingprogramVonversion = null;
        } else {
            washingprogramVonversion = in.readInt();
        }
        brand_image = in.readString();
        priceAfterDiscountCurrencyCode = in.readString();
        brandName = in.readString();
        couponCode = in.readString();
        // Delegates to CouponeCodeType.CREATOR, which reads a single ordinal int.
        couponCodeType = in.readParcelable(CouponeCodeType.class.getClassLoader());
        couponExpirationDate = in.readParcelable(ParcelableDate.class.getClassLoader());
        couponRedeemedDate = in.readString();
        if (in.readByte() == 0) {
            priceAfterDiscount = null;
        } else {
            priceAfterDiscount = in.readDouble();
        }
        washingprogramWashingType = in.readString();
        orderitemType = in.readString();
        priceBeforeDiscountCurrencyCode = in.readString();
        if (in.readByte() == 0) {
            priceBeforeDiscount = null;
        } else {
            priceBeforeDiscount = in.readDouble();
        }
        washingprogramName = in.readString();
        washingprogramDescription = in.readString();
    }

    public static final Creator<CarWashFields> CREATOR = new Creator<CarWashFields>() {
        @Override
        public CarWashFields createFromParcel(Parcel in) {
            return new CarWashFields(in);
        }

        @Override
        public CarWashFields[] newArray(int size) {
            return new CarWashFields[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write mirrors one read in the Parcel constructor, in the same order, and each of the
     * four boxed numbers gets a presence byte before its value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (washingprogramId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(washingprogramId);
        }
        if (washingprogramVonversion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(washingprogramVonversion);
        }
        dest.writeString(brand_image);
        dest.writeString(priceAfterDiscountCurrencyCode);
        dest.writeString(brandName);
        dest.writeString(couponCode);
        dest.writeParcelable(couponCodeType, flags);
        dest.writeParcelable(couponExpirationDate, flags);
        dest.writeString(couponRedeemedDate);
        if (priceAfterDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceAfterDiscount);
        }
        dest.writeString(washingprogramWashingType);
        dest.writeString(orderitemType);
        dest.writeString(priceBeforeDiscountCurrencyCode);
        if (priceBeforeDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceBeforeDiscount);
        }
        dest.writeString(washingprogramName);
        dest.writeString(washingprogramDescription);
    }

    /**
     * Gson maps the JSON values in the annotations to these constants, but parcelling stores only
     * the ordinal. Reordering, inserting or removing constants therefore changes which constant a
     * stored number decodes to, so writer and reader must share the same order.
     */
    public enum CouponeCodeType implements Parcelable {
        @SerializedName("n/a")
        NONE,
        @SerializedName("text")
        TEXT,
        @SerializedName("ean-128")
        BARCODE,
        @SerializedName("qrcode")
        QRCODE;



        public static final Creator<CouponeCodeType> CREATOR = new Creator<CouponeCodeType>() {
            @Override
            public CouponeCodeType createFromParcel(Parcel parcel) {
                // Indexes values() with the stored ordinal, so an int outside 0 to 3 throws
                // ArrayIndexOutOfBoundsException; ordinal 2, for example, yields BARCODE.
                return CouponeCodeType.values()[parcel.readInt()];
            }

            @Override
            public CouponeCodeType[] newArray(int size) {
                return new CouponeCodeType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }
    }
}
