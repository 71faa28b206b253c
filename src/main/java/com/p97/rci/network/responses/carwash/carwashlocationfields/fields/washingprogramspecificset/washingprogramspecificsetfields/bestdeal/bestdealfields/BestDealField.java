/*
 * Carries the prices before and after discount as doubles, a currency code, and a discount
 * percentage kept as a string. The percentage is shown as given and is never computed from the two
 * prices here. The four values cross a Parcel as two doubles followed by two strings, and the
 * constructor reads them back in that order.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields.bestdeal.bestdealfields;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BestDealField implements Serializable, Parcelable {

    private double priceBeforeDiscount;
    private double priceAfterDiscount;
    private String currencyCode;
    private String discountPercentage;

    /**
     * The order must match writeToParcel; swapping the two double reads would silently exchange
     * the before and after prices, because both are raw 8-byte values with no tags.
     */
    protected BestDealField(Parcel in) {
        priceBeforeDiscount = in.readDouble();
        priceAfterDiscount = in.readDouble();
        currencyCode = in.readString();
        discountPercentage = in.readString();
    }

    public static final Creator<BestDealField> CREATOR = new Creator<BestDealField>() {
        @Override
        public BestDealField createFromParcel(Parcel in) {
            return new BestDealField(in);
        }

        @Override
        public BestDealField[] newArray(int size) {
            return new BestDealField[size];
        }
    };

    public double getPriceBeforeDiscount() {
        return priceBeforeDiscount;
    }

    public double getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(priceBeforeDiscount);
        parcel.writeDouble(priceAfterDiscount);
        parcel.writeString(currencyCode);
        parcel.writeString(discountPercentage);
    }
}
