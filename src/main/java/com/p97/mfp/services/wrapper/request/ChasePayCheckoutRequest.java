/*
 * Carries the parameters of a checkout request between Android components as a Parcelable:
 * merchant id, user id, merchant name, transaction type and language. The public constructor
 * always takes the merchant name from Constants, while the Parcel constructor restores whatever
 * value was written. writeToParcel and the Parcel constructor must keep the same field order:
 * merchantId, chasePayUserId, merchantName and lang as strings, then the transaction type as a
 * Serializable.
 */
package com.p97.mfp.services.wrapper.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.braletec.payments.sdk.CheckoutRequest;
import com.p97.mfp.Constants;

public class ChasePayCheckoutRequest implements Parcelable {

    String merchantId;
    String chasePayUserId;
    String merchantName;
    CheckoutRequest.TransactionType transactionType;
    String lang;

    public ChasePayCheckoutRequest(String merchantId, String chasePayUserId, CheckoutRequest.TransactionType transactionType, String lang) {
        this.merchantId = merchantId;
        this.chasePayUserId = chasePayUserId;
        // The merchant name is not a parameter, so every instance built through this constructor
        // gets the same constant value and callers cannot override it.
        this.merchantName = Constants.CHASE_PAY_MERCHANT_NAME;
        this.transactionType = transactionType;
        this.lang = lang;
    }

    protected ChasePayCheckoutRequest(Parcel in) {
        merchantId = in.readString();
        chasePayUserId = in.readString();
        merchantName = in.readString();
        lang = in.readString();
        // The transaction type enum is read last because writeToParcel writes it last, after the
        // four strings.
        transactionType = (CheckoutRequest.TransactionType) in.readSerializable();
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getChasePayUserId() {
        return chasePayUserId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public CheckoutRequest.TransactionType getTransactionType() {
        return transactionType;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because all four values are plain strings, reordering any of these calls without
        // changing the Parcel constructor would silently swap values on read instead of failing.
        dest.writeString(merchantId);
        dest.writeString(chasePayUserId);
        dest.writeString(merchantName);
        dest.writeString(lang);
        dest.writeSerializable(transactionType);
    }

    /**
     * Android uses this to rebuild an instance from a Parcel and to allocate typed arrays when
     * unparcelling lists.
     */
    public static final Creator<ChasePayCheckoutRequest> CREATOR = new Creator<ChasePayCheckoutRequest>() {
        @Override
        public ChasePayCheckoutRequest createFromParcel(Parcel in) {
            return new ChasePayCheckoutRequest(in);
        }

        @Override
        public ChasePayCheckoutRequest[] newArray(int size) {
            return new ChasePayCheckoutRequest[size];
        }
    };
}
