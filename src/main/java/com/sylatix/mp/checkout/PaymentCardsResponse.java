/*
 * Response body with the card list, which may be null; LoadPaymentCardsTask replaces null with an
 * empty list.
 */
package com.sylatix.mp.checkout;

import java.util.List;

class PaymentCardsResponse {

    @SuppressWarnings("WeakerAccess")
    @SerializedName(name = "paymentCardsDetails")
    List<PaymentCard> paymentCards;
}
