/*
 * Runs a checkout authenticated by PIN. doProcess builds the same request type the password
 * presenter uses, but with the PIN text and the view model's public key in place of a password. It
 * then executes the request through the checkout repository. Back navigation is blocked while the
 * call runs and unblocked in each of the three callbacks. Success saves the returned cards, the
 * default card and any new long-lived token, then opens step-up or reports completion; server
 * errors map to views by the first error code.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class PinCheckoutPresenter extends BasePinPresenterImpl {

   CheckoutState checkoutConfig;

   /**
    * Recorded only when a response needs step-up authentication.
    */
   String transactionId;
   String checkoutResourceUrl;
   LongLivedToken biometricData;
   String pairingTransactionId;

   CheckoutSession session;
   final PinCheckoutView pinCheckoutView;
   private final TaskRunner executor;
   private final CheckoutRepository checkoutUseCase;

   public PinCheckoutPresenter(PinCheckoutView pinCheckoutView, TaskRunner taskRunner, CheckoutRepository checkoutUseCase,
       CheckoutSession session) {
      super(pinCheckoutView);
      this.pinCheckoutView = pinCheckoutView;
      this.executor = taskRunner;
      this.checkoutUseCase = checkoutUseCase;
      this.session = session;
      this.checkoutConfig = session.getState();
   }

   @Override
   public final void resetState() {
      view.clearError();
   }

   @Override
   public final void doProcess(byte[] pin) {

      // Progress and the back-navigation block must both be undone by whichever callback fires.
      pinCheckoutView.showProgress();
      pinCheckoutView.blockBackNavigation();

      final TaskRunner taskRunner = this.executor;
      final CheckoutRepository useCase = this.checkoutUseCase;
      final PinCheckoutViewModel viewModel = (PinCheckoutViewModel) pinCheckoutView.getViewModel();
      // The same divide-by-100 rule applies: a total of 1999 becomes 19.99.
      final double amount = session.getCheckoutRequest().getAmount().getTotal() / (double) 100.0f;
      final Amount2 amount2 = new Amount2(session.getCheckoutRequest().getAmount().getCurrencyCode(), amount);
      TransactionDetails transactionDetails = new TransactionDetails(viewModel.paymentCardId, session.getCheckoutRequest().getCartId(),
          amount2, new CheckoutDefaults());

      String checkoutId = checkoutConfig.checkoutId;

      CheckoutWithPasswordRequest.CheckoutWithPasswordRequestBuilder requestBuilder =
          new CheckoutWithPasswordRequest.CheckoutWithPasswordRequestBuilder();
      // The PIN bytes become a String in the platform default charset.
      requestBuilder.pin = new String(pin);
      requestBuilder.merchantAppInstanceId = checkoutId;
      requestBuilder.merchantCheckoutIdentifier = session.getCheckoutRequest().getCheckoutId();
      requestBuilder.preferredLanguage = viewModel.language;
      requestBuilder.transactionDetails = transactionDetails;
      requestBuilder.walletId = session.getPreferences().getMexWallet();
      requestBuilder.termsAndConditionsAccepted = viewModel.termsAccepted;
      // Express checkout is always off here, so no pairing model is attached; password and
      // longLivedToken stay null.
      requestBuilder.expressCheckoutEnabled = false;
      requestBuilder.merchantCountryCode = checkoutConfig.merchantConfiguration.getMerchantCountryCode();
      requestBuilder.currencyNumber = session.getCheckoutRequest().getAmount().getCurrencyNumber();
      requestBuilder.supress3ds = session.getCheckoutRequest().isSuppress3Ds();
      requestBuilder.merchantName = checkoutConfig.merchantConfiguration.getMerchantName();
      // The public key comes from the PIN view model, not from a fingerprint fallback.
      requestBuilder.publicKey = viewModel.publicKey;
      CheckoutWithPasswordRequest checkoutWithPasswordRequest = requestBuilder.build();

      String pairingAuthToken = session.getWalletStorage().getWalletDetails(session.getPreferences().getMexWallet()).pairingAuthToken;

      CheckoutWithPasswordRequest checkoutWithPasswordRequestFinal = checkoutWithPasswordRequest;
      UseCase.Callback callback = new UseCase.Callback() {
         @Override
         public final void onResponse(Object response) {
            CheckoutWithPasswordResponse content = ((CheckoutRepository.CheckoutResponseWrapper) response).response;
            checkoutConfig.inProgress = false;
            if (content.legalDocs == null) {
               // The view model's card id becomes the default card here. On direct completion it
               // is stored again.
               selectCard();
               savePaymentCards(content.paymentCardsDetails);
               pairingTransactionId = content.pairingTransactionId;
               biometricData = content.mexBiometricResponse;
               if (biometricData != null && biometricData.encryptedLongLivedToken != null && !biometricData.encryptedLongLivedToken.isEmpty()) {
                  biometricData.calculateTimestamps();
                  LongLivedToken data = biometricData;
                  session.getPreferences().setFingerprintLongLiveToken(data.encryptedLongLivedToken);
                  session.getPreferences().setFingerprintLongLiveTokenThreshold(data.thresholdTime);
                  session.getPreferences().setFingerprintLongLiveTokenExpiry(data.expiryTime);
               }

               // Same step-up rule as the password presenter: the flag, or a URL other than the
               // literal text null.
               boolean result = content.stepupPending || (content.stepUpUrl != null && !content.stepUpUrl.equalsIgnoreCase("null"));
               if (result) {
                  transactionId = content.transactionId;
                  PinCheckoutPresenter.this.checkoutResourceUrl = content.checkoutResourceUrl;
                  pinCheckoutView.navigateForStepUpAuthentication(content.stepUpUrl);
               } else {
                  selectCard();
                  pinCheckoutView.checkoutCompleted(content.transactionId, content.checkoutResourceUrl, pairingTransactionId);
               }
            } else {
               pinCheckoutView.showUpdatedLegalDocDialog(content.legalDocs);
            }

            pinCheckoutView.hideProgress();
            pinCheckoutView.unblockBackNavigation();
         }

         @Override
         public final void onErrorResponse(ErrorResponse response) {
            pinCheckoutView.hideProgress();
            pinCheckoutView.unblockBackNavigation();
            // Only the first error in the list decides which view is shown.
            String errorCode = response.errors.get(0).code;
            String desc = response.errors.get(0).message;
            if ("CARD_EXPIRED".equals(errorCode)) {
               pinCheckoutView.showCardExpired(desc, response.errors.get(0).details.getPaymentCardData());
               PinCheckoutPresenter.this.savePaymentCards(response.errors.get(0).details.getPaymentCardData());
            } else if ("CARD_DELETED".equals(errorCode)) {
               pinCheckoutView.showCardDeleted(desc, response.errors.get(0).details.getPaymentCardData());
               PinCheckoutPresenter.this.savePaymentCards(response.errors.get(0).details.getPaymentCardData());
            } else if ("WALLET_NOT_FOUND".equals(errorCode)) {
               pinCheckoutView.showUserIsNotFoundDialog(desc);
            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorCode)) {
               pinCheckoutView.showUserWalletSuspended(desc);
            } else if ("ACCOUNT_LOCKED_BY_PIN".equalsIgnoreCase(errorCode)) {
               pinCheckoutView.showError(desc);
            } else if ("INCORRECT_PIN".equalsIgnoreCase(errorCode)) {
               pinCheckoutView.showError(desc);
            } else if ("AUTH_ACCOUNT_LOCKED".equalsIgnoreCase(response.errors.get(0).code)) {
               pinCheckoutView.showAccountLockDialog();
            } else {
               pinCheckoutView.showErrorDialog(desc);
            }

         }

         @Override
         public final void onFail(MasterpassError masterpassError) {
            pinCheckoutView.hideProgress();
            pinCheckoutView.unblockBackNavigation();
            pinCheckoutView.showNetworkError();
         }
      };

      CheckoutRepository.CheckoutRequestWrapper checkoutRequestWrapper = new CheckoutRepository.CheckoutRequestWrapper(
          checkoutWithPasswordRequestFinal, pairingAuthToken);

      taskRunner.execute(useCase, checkoutRequestWrapper, callback);

   }

   /**
    * Same replace-all storage as the password presenter: clear, then save under the current wallet
    * id.
    */
   private void savePaymentCards(List<PaymentCard> paymentCards) {
      session.getWalletStorage().clearPaymentCards();
      session.getWalletStorage().savePaymentCards(paymentCards, session.getPreferences().getMexWallet());
   }

   /**
    * Uses the card id from the PIN view model rather than a selection read from the view.
    */
   final void selectCard() {
      session.getPreferences().setDefaultPaymentCardId(((PinCheckoutViewModel) pinCheckoutView.getViewModel()).paymentCardId);

   }
}
