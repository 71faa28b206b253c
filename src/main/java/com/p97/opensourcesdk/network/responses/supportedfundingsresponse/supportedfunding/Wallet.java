/*
 * Describes one funding source, typically a card, with its display text, card details, wallet-type
 * flags, tokens, an authorization limit and two nested objects, payload and paymentData. Gson
 * fills it from JSON through the no-argument constructor. It moves between Android components by
 * Java serialization or by Parcel, and the Parcel constructor must read fields in the same order
 * writeToParcel writes them. Some getters add defaults on top of the raw fields: getAuthLimit
 * substitutes 75 for small limits, and getChasePayIneligibilityReason supplies fallback text.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.requests.SamsungPaymentData;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.wallet.WalletPayload;

import java.io.Serializable;

public class Wallet implements Serializable, Parcelable {

    /**
     * Gson maps the JSON key cardImageUrl onto this field; the field name itself is not used as
     * the key.
     */
    @SerializedName("cardImageUrl")
    public String backgroundCardImageUrl;
    public String cardIssuerId;
    public boolean chaseIsEligible;
    public String chasePayAccountId;
    public String chasePayIneligibilityReason;
    public String chasePayToken;
    public boolean chasePayIsDefault;
    public String transactionReferenceKey;
    public String expDate;
    public double authLimit;
    public String firstSix;
    public String lastFour;
    public String brandName;
    public String nickName;
    public String specialNotes;
    public boolean isCardSupported;
    public String token;
    public String postalCode;
    public String imageUrl;
    /**
     * Boxed so it can hold null; it starts at 0 when built by the no-argument constructor and is
     * parceled with writeValue and readValue, which keep a null intact.
     */
    public Integer userPaymentSourceId = 0;
    public boolean mIsMasterpassWallet;
    public boolean mIsChasePayWallet = false;
    public boolean mIsMasterpassPartnerWallet;
    public String mainDisplayText;
    public String secondaryDisplayText;
    public int paymentProcessorId;
    public WalletPayload payload;
    public SamsungPaymentData paymentData;

    /**
     * Rebuilds the object from a Parcel by position, in exactly the order writeToParcel uses;
     * adding or moving a field on only one side shifts every later read. Nested objects are read
     * with their own class loaders.
     */
    protected Wallet(Parcel in) {
        // readValue returns Object, so the result is cast back; a null written by writeValue comes
        // back as null.
        userPaymentSourceId = (Integer) in.readValue(Integer.class.getClassLoader());
        paymentProcessorId = in.readInt();
        mainDisplayText = in.readString();
        secondaryDisplayText = in.readString();
        imageUrl = in.readString();
        backgroundCardImageUrl = in.readString();
        mIsMasterpassWallet = in.readByte() != 0;
        mIsChasePayWallet = in.readByte() != 0;
        mIsMasterpassPartnerWallet = in.readByte() != 0;
        chasePayAccountId = in.readString();
        chasePayIsDefault = in.readByte() != 0;
        chaseIsEligible = in.readByte() != 0;
        chasePayIneligibilityReason = in.readString();
        chasePayToken = in.readString();
        transactionReferenceKey = in.readString();
        // Yields null if writeToParcel wrote a null payload.
        payload = in.readParcelable(WalletPayload.class.getClassLoader());
        expDate = in.readString();
        authLimit = in.readDouble();
        cardIssuerId = in.readString();
        firstSix = in.readString();
        lastFour = in.readString();
        brandName = in.readString();
        nickName = in.readString();
        specialNotes = in.readString();
        isCardSupported = in.readByte() != 0;
        token = in.readString();
        postalCode = in.readString();
        paymentData = in.readParcelable(SamsungPaymentData.class.getClassLoader());
    }

    /**
     * Gson can create instances through this constructor, so field initializers such as
     * userPaymentSourceId = 0 still run.
     */
    public Wallet() {

    }

    /**
     * Builds a multi-line dump with one field per line; token, postalCode and paymentData are not
     * included.
     */
    @Override
    public String toString() {
        return "Wallet{" + "\n" +
                " userPaymentSourceId=" + userPaymentSourceId + "\n" +
                " paymentProcessorId=" + paymentProcessorId + "\n" +
                " mainDisplayText='" + mainDisplayText + '\'' + "\n" +
                " secondaryDisplayText='" + secondaryDisplayText + '\'' + "\n" +
                " imageUrl='" + imageUrl + '\'' + "\n" +
                " backgroundCardImageUrl='" + backgroundCardImageUrl + '\'' + "\n" +
                " mIsMasterpassWallet=" + mIsMasterpassWallet + "\n" +
                " mIsChasePayWallet=" + mIsChasePayWallet + "\n" +
                " mIsMasterpassPartnerWallet=" + mIsMasterpassPartnerWallet + "\n" +
                " chasePayAccountId='" + chasePayAccountId + '\'' + "\n" +
                " chasePayIsDefault=" + chasePayIsDefault + "\n" +
                " chaseIsEligible=" + chaseIsEligible + "\n" +
                " chasePayIneligibilityReason='" + chasePayIneligibilityReason + '\'' + "\n" +
                " chasePayToken='" + chasePayToken + '\'' + "\n" +
                " transactionReferenceKey='" + transactionReferenceKey + '\'' + "\n" +
                " payload=" + payload + "\n" +
                " expDate='" + expDate + '\'' + "\n" +
                " authLimit=" + authLimit + "\n" +
                " isCardSupported=" + isCardSupported + "\n" +
                " cardIssuerId=" + cardIssuerId + "\n" +
                " firstSix=" + firstSix + "\n" +
                " lastFour=" + lastFour + "\n" +
                " brandName=" + brandName + "\n" +
                " nickName=" + nickName + "\n" +
                " specialNotes=" + specialNotes +
                '}';
    }

    /**
     * Falls back to a fixed message only when the field is null; an empty string is returned
     * unchanged.
     */
    public String getChasePayIneligibilityReason() {
        return chasePayIneligibilityReason == null
                ? "Chase Pay not Eligible"
                : chasePayIneligibilityReason;
    }

    public void setChasePayIneligibilityReason(String chasePayIneligibilityReason) {
        this.chasePayIneligibilityReason = chasePayIneligibilityReason;
    }

    /**
     * Returns false when there is no nested payload, so callers need no null check; otherwise it
     * returns the payload's flag.
     */
    public boolean ziplineUserHasToken() {
        return payload != null && payload.zipLineUserHasToken;
    }

    /**
     * Any stored limit of 1 or less, including the default 0 and negatives, reads as 75. A stored
     * 0 or 1.0 gives 75, while 1.5 or 200 are returned as they are. The field itself keeps the raw
     * value, and that raw value is what gets parceled.
     */
    public double getAuthLimit() {
        return authLimit <= 1 ? 75 : authLimit;
    }

    public void setAuthLimit(double authLimit) {
        this.authLimit = authLimit;
    }

    public String getExpDate() {
        return expDate;
    }

    public boolean isMasterpassWallet() {
        return mIsMasterpassWallet;
    }

    public boolean isChasePayWallet() {
        return mIsChasePayWallet;
    }

    public boolean isMasterpassPartnerWallet() {
        return mIsMasterpassPartnerWallet;
    }

    public WalletPayload getPayload() {
        return payload;
    }


    /**
     * Compares the flags, paymentProcessorId, userPaymentSourceId, the display and card text
     * fields, the ineligibility reason, payload and expDate. chasePayToken,
     * transactionReferenceKey, authLimit, token, postalCode and paymentData do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Wallet wallet = (Wallet) o;

        if (paymentProcessorId != wallet.paymentProcessorId) return false;
        if (mIsMasterpassWallet != wallet.mIsMasterpassWallet) return false;
        if (mIsChasePayWallet != wallet.mIsChasePayWallet) return false;
        if (mIsMasterpassPartnerWallet != wallet.mIsMasterpassPartnerWallet) return false;
        if (chasePayIsDefault != wallet.chasePayIsDefault) return false;
        if (chaseIsEligible != wallet.chaseIsEligible) return false;
        if (isCardSupported != wallet.isCardSupported) return false;
        // Integer values are compared with equals, so two distinct boxed objects holding the same
        // number still match.
        if (userPaymentSourceId != null ? !userPaymentSourceId.equals(wallet.userPaymentSourceId) : wallet.userPaymentSourceId != null)
            return false;
        if (mainDisplayText != null ? !mainDisplayText.equals(wallet.mainDisplayText) : wallet.mainDisplayText != null)
            return false;
        if (secondaryDisplayText != null ? !secondaryDisplayText.equals(wallet.secondaryDisplayText) : wallet.secondaryDisplayText != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(wallet.imageUrl) : wallet.imageUrl != null)
            return false;
        if (backgroundCardImageUrl != null ? !backgroundCardImageUrl.equals(wallet.backgroundCardImageUrl) : wallet.backgroundCardImageUrl != null)
            return false;
        if (chasePayAccountId != null ? !chasePayAccountId.equals(wallet.chasePayAccountId) : wallet.chasePayAccountId != null)
            return false;
        if (chasePayIneligibilityReason != null ? !chasePayIneligibilityReason.equals(wallet.chasePayIneligibilityReason) : wallet.chasePayIneligibilityReason != null)
            return false;
        // The nested payload is compared through its own equals method.
        if (payload != null ? !payload.equals(wallet.payload) : wallet.payload != null)
            return false;
        if (cardIssuerId != null ? !cardIssuerId.equals(wallet.cardIssuerId) : wallet.cardIssuerId != null)
            return false;
        if (firstSix != null ? !firstSix.equals(wallet.firstSix) : wallet.firstSix != null)
            return false;
        if (lastFour != null ? !lastFour.equals(wallet.lastFour) : wallet.lastFour != null)
            return false;
        if (brandName != null ? !brandName.equals(wallet.brandName) : wallet.brandName != null)
            return false;
        if (nickName != null ? !nickName.equals(wallet.nickName) : wallet.nickName != null)
            return false;
        if (specialNotes != null ? !specialNotes.equals(wallet.specialNotes) : wallet.specialNotes != null)
            return false;
        // The last field decides the result: the double negation yields true when both expDate
        // values are null or are equal.
        return !(expDate != null ? !expDate.equals(wallet.expDate) : wallet.expDate != null);

    }

    /**
     * Folds each field into the running value with the usual multiply-by-31 step, counting null
     * references as 0 and booleans as 1 or 0. For example, userPaymentSourceId 2 and
     * paymentProcessorId 5 give 31 * 2 + 5 = 67 before the next field is folded in. Int overflow
     * simply wraps around.
     */
    @Override
    public int hashCode() {
        int result = userPaymentSourceId != null ? userPaymentSourceId.hashCode() : 0;
        result = 31 * result + paymentProcessorId;
        result = 31 * result + (mainDisplayText != null ? mainDisplayText.hashCode() : 0);
        result = 31 * result + (secondaryDisplayText != null ? secondaryDisplayText.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (backgroundCardImageUrl != null ? backgroundCardImageUrl.hashCode() : 0);
        result = 31 * result + (mIsMasterpassWallet ? 1 : 0);
        result = 31 * result + (mIsChasePayWallet ? 1 : 0);
        result = 31 * result + (mIsMasterpassPartnerWallet ? 1 : 0);
        result = 31 * result + (chasePayAccountId != null ? chasePayAccountId.hashCode() : 0);
        result = 31 * result + (chasePayIsDefault ? 1 : 0);
        result = 31 * result + (chaseIsEligible ? 1 : 0);
        result = 31 * result + (chasePayIneligibilityReason != null ? chasePayIneligibilityReason.hashCode() : 0);
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + (expDate != null ? expDate.hashCode() : 0);
        result = 31 * result + (isCardSupported ? 1 : 0);
        result = 31 * result + (cardIssuerId != null ? cardIssuerId.hashCode() : 0);
        result = 31 * result + (firstSix != null ? firstSix.hashCode() : 0);
        result = 31 * result + (lastFour != null ? lastFour.hashCode() : 0);
        result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (specialNotes != null ? specialNotes.hashCode() : 0);
        result = 31 * result + (paymentData != null ? paymentData.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, with booleans as single
     * bytes and nested objects passed to writeParcelable with the same flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags the value with its type, which lets a null userPaymentSourceId survive
        // the round trip.
        parcel.writeValue(userPaymentSourceId);
        parcel.writeInt(paymentProcessorId);
        parcel.writeString(mainDisplayText);
        parcel.writeString(secondaryDisplayText);
        parcel.writeString(imageUrl);
        parcel.writeString(backgroundCardImageUrl);
        parcel.writeByte((byte) (mIsMasterpassWallet ? 1 : 0));
        parcel.writeByte((byte) (mIsChasePayWallet ? 1 : 0));
        parcel.writeByte((byte) (mIsMasterpassPartnerWallet ? 1 : 0));
        parcel.writeString(chasePayAccountId);
        parcel.writeByte((byte) (chasePayIsDefault ? 1 : 0));
        parcel.writeByte((byte) (chaseIsEligible ? 1 : 0));
        parcel.writeString(chasePayIneligibilityReason);
        parcel.writeString(chasePayToken);
        parcel.writeString(transactionReferenceKey);
        parcel.writeParcelable(payload, i);
        parcel.writeString(expDate);
        // The raw authLimit is written, not getAuthLimit, so the getter reapplies the 75
        // substitution on the receiving side.
        parcel.writeDouble(authLimit);
        parcel.writeString(cardIssuerId);
        parcel.writeString(firstSix);
        parcel.writeString(lastFour);
        parcel.writeString(brandName);
        parcel.writeString(nickName);
        parcel.writeString(specialNotes);
        parcel.writeByte((byte) (isCardSupported ? 1 : 0));
        parcel.writeString(token);
        parcel.writeString(postalCode);
        // paymentData goes last, matching the final read in the Parcel constructor.
        parcel.writeParcelable(paymentData, i);
    }


    /**
     * The platform finds this public static field by the name CREATOR to rebuild Wallet instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Wallet> CREATOR = new Parcelable.Creator<Wallet>() {

        @Override
        public Wallet createFromParcel(Parcel sourcePcl) {
            return new Wallet(sourcePcl);
        }

        @Override
        public Wallet[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Wallet[size];
        }
    };

}
