/*
 * Carries the parsed checkout result: transaction ids, refreshed cards, the step-up flag and URL,
 * any updated legal documents and an optional new long-lived token. Both presenters treat a
 * non-null legal-document list as stopping the rest of the success handling.
 */
package com.sylatix.mp.checkout;

import java.util.List;

class CheckoutWithPasswordResponse {
   @SerializedName(name = "transactionId")
   String transactionId;

   @SerializedName(name = "checkoutResourceUrl")
   String checkoutResourceUrl;

   @SerializedName(name = "paymentCardsDetails")
   List<PaymentCard> paymentCardsDetails;

   @SerializedName(name = "stepupPending")
   boolean stepupPending;

   @SerializedName(name = "stepUpUrl")
   String stepUpUrl;

   /**
    * Mapped from the singular JSON key legalDoc.
    */
   @SerializedName(name = "legalDoc")
   List<LegalDocument> legalDocs;

   @SerializedName(name = "pairingTransactionId")
   String pairingTransactionId;

   @SerializedName(name = "mexBiometricResponse")
   LongLivedToken mexBiometricResponse;

   /**
    * Lists only the transaction, card and step-up fields.
    */
   @Override
   public String toString() {
      return "CheckoutWithPasswordResponse{transactionId=" + this.transactionId + ", checkoutResourceUrl=" + this.checkoutResourceUrl + ", paymentCardsDetails=" + this.paymentCardsDetails + ", stepupPending=" + this.stepupPending + ", stepUpUrl=" + this.stepUpUrl + '}';
   }

}
