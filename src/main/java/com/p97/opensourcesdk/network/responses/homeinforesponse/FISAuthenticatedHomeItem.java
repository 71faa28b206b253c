/*
 * A home-screen item for a loyalty card, with view type 16 and default position 7, holding card,
 * program, image, barcode and balance data. The balance starts at -1. setBalance clears any stored
 * error text, while setErrorInfo records one. The Parcel constructor and writeToParcel handle the
 * shared fields in the same order, so one must change with the other.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class FISAuthenticatedHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable, Parcelable {
    /**
     * Starts at 7, the same value getDefaultPosition returns. Either the int constructor or
     * setPosition can change it.
     */
    protected int position = 7;
    protected String loyaltyCardId;
    protected String cardNumber;
    protected boolean supportBalance;
    protected String imageUrl;
    protected String backgroundUrl;
    protected String loyaltyProgramName;
    protected String loyaltyProgramType;
    /**
     * Holds -1 until setBalance or a parcel sets a value.
     */
    protected long balance = -1;

    private String errorInfo;
    protected String barCode;
    protected String barCodeType;
    protected String username;

    public boolean isSupportBalance() {
        return true;
    }

    @Override
    public int getItemViewType() {
        // The value 16 separates this item type from LastTransaction, which returns 5.
        return 16;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public FISAuthenticatedHomeItem() {

    }

    public FISAuthenticatedHomeItem(int position) {
        this.position = position;
    }

    /**
     * Reads fields in the order writeToParcel writes them, including the boolean stored as a byte.
     */
    public FISAuthenticatedHomeItem(Parcel in) {
        position = in.readInt();
        loyaltyCardId = in.readString();
        cardNumber = in.readString();
        supportBalance = in.readByte() != 0;
        imageUrl = in.readString();
        backgroundUrl = in.readString();
        loyaltyProgramName = in.readString();
        balance = in.readLong();
        errorInfo = in.readString();
        barCode = in.readString();
        barCodeType = in.readString();
        username = in.readString();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBarCodeType() {
        return barCodeType;
    }

    public void setSupportBalance(boolean supportBalance) {
        this.supportBalance = supportBalance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLoyaltyProgramName() {
        return loyaltyProgramName;
    }

    public String getLoyaltyProgramType() {
        return loyaltyProgramType;
    }

    /**
     * Falls back to cardNumber when there is no loyaltyCardId. For example, loyaltyCardId null and
     * cardNumber "1234" returns "1234", and it returns null when both are null.
     */
    public String getLoyaltyCardId() {
        return loyaltyCardId == null ? cardNumber : loyaltyCardId;
    }

    public long getBalance() {
        return balance;
    }

    /**
     * Clearing errorInfo here means a balance that arrives later replaces an error shown before.
     */
    public void setBalance(long balance) {
        this.balance = balance;
        errorInfo = null;
    }

    public String getUsername() {
        return username;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Leaves balance as it was, so the previous value stays next to the new error.
     */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public static final Creator<FISAuthenticatedHomeItem> CREATOR = new Creator<FISAuthenticatedHomeItem>() {
        @Override
        public FISAuthenticatedHomeItem createFromParcel(Parcel in) {
            return new FISAuthenticatedHomeItem(in);
        }

        @Override
        public FISAuthenticatedHomeItem[] newArray(int size) {
            return new FISAuthenticatedHomeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(loyaltyCardId);
        dest.writeString(cardNumber);
        dest.writeByte((byte) (supportBalance ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(loyaltyProgramName);
        dest.writeLong(balance);
        dest.writeString(errorInfo);
        dest.writeString(barCode);
        dest.writeString(barCodeType);
        dest.writeString(username);
    }

    @Override
    public int getDefaultPosition() {
        return 7;
    }
}
