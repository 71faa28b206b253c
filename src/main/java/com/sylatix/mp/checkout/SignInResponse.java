/*
 * Sign-in reply model. The sign-in callbacks check legalDocs first, then stepUp, to choose the
 * next screen; the other fields carry the token, cards and endpoints.
 */
package com.sylatix.mp.checkout;

import java.util.List;

class SignInResponse {
    @SerializedName(name = "stepUp")
    StepUp stepUp;
    @SerializedName(name = "paymentCardsDetails")
    List<PaymentCard> paymentCards;
    @SerializedName(name = "legalDoc")
    List<LegalDocument> legalDocs;
    @SerializedName(name = "secureToken")
    String secureToken;
    @SerializedName(name = "walletServerEndpoints")
    CheckoutUrls walletServerEndpoints;
    @SerializedName(name = "error")
    ErrorDetail error;
    @SerializedName(name = "transactionId")
    String transactionId;
    @SerializedName(name = "cardToken")
    String cardToken;
    @SerializedName(name = "extraData")
    String extraData;
}
