/*
 * Holds the list of payment cards carried under the serialized key paymentCardData, with a plain
 * getter and setter.
 */
package com.sylatix.mp.checkout;

import java.util.List;

class AdditionalData {

    @SerializedName(
            name = "paymentCardData"
    )
    private List<PaymentCard> paymentCardData;

    List<PaymentCard> getPaymentCardData() {
        return this.paymentCardData;
    }

    void setPaymentCardData(List<PaymentCard> paymentCardData) {
        this.paymentCardData = paymentCardData;
    }
}
