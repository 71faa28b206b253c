/*
 * Stand-in for card.io's scan result: number, holder name and expiry.
 */
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {

    public String cardNumber;
    public String cardholderName;
    public int expiryMonth;
    public int expiryYear;

    public CreditCard() {
    }

    protected CreditCard(Parcel in) {
        cardNumber = in.readString();
        cardholderName = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
    }

    /**
     * Checks only that the month is 1 to 12 and the year is positive; card.io's own CreditCard
     * also rejects an expiry date already in the past.
     */
    public boolean isExpiryValid() {
        return expiryMonth >= 1 && expiryMonth <= 12 && expiryYear > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(cardholderName);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
