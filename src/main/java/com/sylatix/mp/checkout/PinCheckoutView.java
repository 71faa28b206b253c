/*
 * Adds to the base PIN view the screens the PIN presenter needs: card and legal-document dialogs,
 * completion, a missing-user dialog and a step-up failure error.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface PinCheckoutView extends PinView, StepUpNavigator {
   void showCardExpired(final String errorMessage, List<PaymentCard> paymentCardsDetailsJson);

   void showCardDeleted(final String error, List<PaymentCard> paymentCardsDetailsJson);

   void showUpdatedLegalDocDialog(List<LegalDocument> legalDocs);

   void checkoutCompleted(final String transactionId, final String checkoutResourceUrl, final String pairingTransactionId);

   void showUserIsNotFoundDialog(final String errorMessage);

   void showStepUpFailedError();
}
