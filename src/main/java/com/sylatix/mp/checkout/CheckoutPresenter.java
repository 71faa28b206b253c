/*
 * Drives the password and fingerprint checkout screen. It loads the wallet's cards, builds a
 * checkout request, runs it through the repository on the task runner and routes the result to the
 * view. In fingerprint mode, startCheckout decrypts the stored long-lived token with the view's
 * cipher and sends it in place of the typed password. If decryption fails, the tokens are cleared,
 * a new public key string is kept in fallbackPassword and the password flow restarts. A successful
 * response saves the returned cards, the default card and any new long-lived token in preferences.
 */
package com.sylatix.mp.checkout;

import android.util.Base64;

import com.sylatix.mc.dla.AuthenticationException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

class CheckoutPresenter {

   private final TaskRunner executor;
   final CheckoutSession session;
   final CheckoutView view;
   final CheckoutState checkoutConfig;
   private final CheckoutRepository checkoutUseCase;
   /**
    * Cards read from wallet storage by loadPaymentCards; null until that runs.
    */
   private List<PaymentCard> paymentCards;
   /**
    * Recorded only when a response needs step-up authentication; on direct completion the ids go
    * straight to the view instead.
    */
   String transactionId;
   String checkoutResourceUrl;
   /**
    * Holds the constructor's token until loadBiometricData replaces it with one read from
    * preferences; each successful response replaces it again with the server's biometric token,
    * which may be null.
    */
   LongLivedToken biometricData;
   /**
    * Cache of the decrypted long-lived token; once set, later checkouts reuse it without
    * decrypting again.
    */
   String decryptedPassword;
   /**
    * Public key string made by fallBackToPassword and sent as the request's publicKey; null until
    * a fallback runs, or if key creation throws.
    */
   String fallbackPassword = null;
   String pairingTransactionId;

   /**
    * The token passed in is kept only while no stored session is found, because loadBiometricData
    * overwrites biometricData.
    */
   CheckoutPresenter(final CheckoutView view,
                     final CheckoutRepository checkoutRepository,
                     final TaskRunner executor,
                     final LongLivedToken longLivedToken,
                     final CheckoutSession session) {
      this.view = view;
      this.checkoutUseCase = checkoutRepository;
      this.executor = executor;
      this.biometricData = longLivedToken;
      this.session = session;
      this.checkoutConfig = session.getState();

      // The stored long-lived token is dropped once it has expired or fingerprint auth is unavailable.
      if (view.isDeviceReadyForFpAuthentication()) {
         if (hasValidSession()) {
            LongLivedToken longLivedToken1 = loadBiometricData();
            Calendar calendar = Calendar.getInstance();

            Timestamp curTimeStamp = new Timestamp(calendar.getTimeInMillis());

            // expiryTime is a string of epoch milliseconds. For example, an expiry of 1000 read
            // when the clock shows 2000 is before now, so the tokens are cleared. A non-numeric
            // string makes Long.valueOf throw NumberFormatException out of the constructor.
            Timestamp passwordTimeStamp = new Timestamp(Long.valueOf(longLivedToken1.expiryTime));

            if (passwordTimeStamp.before(curTimeStamp)) {
               this.session.getPreferences().clearFingerprintTokens();
            }
         }
      } else {
         if (hasValidSession()) {
            this.session.getPreferences().clearFingerprintTokens();
         }
      }

   }

   void onViewReady() {}

   /**
    * Cards are rendered whenever the wallet has any. The unsupported-cards dialog is added only
    * when no card matches an allowed network. With no wallet id, nothing is shown.
    */
   final void loadPaymentCards() {
      final String id = session.getPreferences().getMexWallet();

      if (id != null) {
         paymentCards = session.getWalletStorage().getPaymentCards(id);
         if (paymentCards == null || paymentCards.isEmpty()) {
            view.showNoCardsInWalletDialog();
         } else {
            view.renderPaymentCards(paymentCards);

            final boolean paymentMethodFlowEnabled = view.isPaymentMethodFlow();
            // In the payment-method flow every card counts as supported, so the network check is
            // skipped.
            boolean supportedCardFound = paymentMethodFlowEnabled;

            if (!paymentMethodFlowEnabled) {
               supportedCardFound = false;

               for (PaymentCard card : paymentCards) {
                  for (NetworkType type : checkoutConfig.checkoutRequest.getAllowedNetworkTypes()) {
                     // Network codes compare without regard to case: a card code of visa matches
                     // an allowed type VISA. One match among all cards is enough.
                     if (card.getNetworkDetails().code.equalsIgnoreCase(type.getNetworkType())) {
                        supportedCardFound = true;
                        break;
                     }
                  }
               }
            }

            if (!supportedCardFound) {
               view.showNoSupportedCardsDialog();
            }
         }
      }
   }

   /**
    * Stored cards are cleared before the new list is saved under the current wallet id, so the
    * store keeps only the latest server list.
    */
   final void savePaymentCards(List<PaymentCard> paymentCards) {
      session.getWalletStorage().clearPaymentCards();
      session.getWalletStorage().savePaymentCards(paymentCards, session.getPreferences().getMexWallet());
   }

   final void restartPasswordFlow(final boolean retainPasswordView) {
      view.setPasswordFlow(true);
      view.restartFragment(retainPasswordView, false);
   }

   public final void navigateToCheckoutWithPin(boolean isForgotPassword) {
      view.navigateToCheckoutWithPin(isForgotPassword);
   }

   /**
    * The sign-in screen is chosen by hasPinAuthentication; both screens get the same request from
    * createSignInRequest.
    */
   final void navigateToSignIn() {

      if (hasPinAuthentication()) {
         view.navigateToSignWithPin(createSignInRequest());
      } else {
         view.navigateToSignIn(createSignInRequest());
      }
   }

   /**
    * Progress stays visible until a callback hides it. The exception is a failed decryption, where
    * the password view restarts and progress is hidden at once.
    */
   final void startCheckout() {
      view.showProgress();
      if (view.isFingerPrintAuthFlow()) {
         // A null result means decryption failed and fallBackToPassword has already cleared the
         // tokens.
         String password = getDecryptedPassword();
         if (password == null) {
            restartPasswordFlow(false);
            view.hideProgress();
         } else {
            submitCheckout(password);
         }
      } else {
         // Password mode passes null, which makes submitCheckout take the typed password from the
         // view model.
         submitCheckout(null);
      }
   }

   /**
    * Collects fields from the checkout request, view model, preferences and merchant
    * configuration, then runs the call asynchronously. The callback handles success, a server
    * error and a transport failure.
    */
   private void submitCheckout(String password) {
      final TaskRunner taskRunner = this.executor;
      final CheckoutRepository useCase = this.checkoutUseCase;
      final CheckoutViewModel viewModel = view.getViewModel();
      // The total is divided by 100, so a total of 1999 becomes 19.99.
      final double amount = session.getCheckoutRequest().getAmount().getTotal() / (double) 100.0F;

      final Amount2 amount2 = new Amount2(session.getCheckoutRequest().getAmount().getCurrencyCode(), amount);

      TransactionDetails transactionDetails = new TransactionDetails(viewModel.paymentCardId,
          session.getCheckoutRequest().getCartId(), amount2, new CheckoutDefaults());

      String appInstanceId = checkoutConfig.checkoutId;

      CheckoutWithPasswordRequest.CheckoutWithPasswordRequestBuilder requestBuilder =
          new CheckoutWithPasswordRequest.CheckoutWithPasswordRequestBuilder();
      // Exactly one credential is filled. A null argument sends the typed password with
      // longLivedToken null; a non-null argument goes out as longLivedToken with password null.
      requestBuilder.password = password == null ? viewModel.password : null;
      requestBuilder.merchantAppInstanceId = appInstanceId;
      requestBuilder.merchantCheckoutIdentifier = session.getCheckoutRequest().getCheckoutId();
      requestBuilder.preferredLanguage = viewModel.language;
      requestBuilder.transactionDetails = transactionDetails;
      requestBuilder.walletId = session.getPreferences().getMexWallet();
      requestBuilder.termsAndConditionsAccepted = viewModel.termsAccepted;
      requestBuilder.expressCheckoutEnabled = viewModel.expressCheckoutEnabled;
      // Non-null only after a fingerprint fallback has run in this presenter.
      requestBuilder.publicKey = fallbackPassword;
      requestBuilder.longLivedToken = password;
      requestBuilder.merchantCountryCode = checkoutConfig.merchantConfiguration.getMerchantCountryCode();
      requestBuilder.currencyNumber = session.getCheckoutRequest().getAmount().getCurrencyNumber();
      requestBuilder.supress3ds = session.getCheckoutRequest().isSuppress3Ds();
      requestBuilder.merchantName = checkoutConfig.merchantConfiguration.getMerchantName();

      // Pairing details are attached only when express checkout is switched on in the view model.
      if (viewModel.expressCheckoutEnabled) {
         CheckoutInfo pairingModel = new CheckoutInfo();
         pairingModel.userId = checkoutConfig.checkoutRequest.getMerchantUserId();
         pairingModel.checkoutVersion = "v7";
         requestBuilder.pairingIntegrationModel = pairingModel;
      }

      CheckoutWithPasswordRequest checkoutWithPasswordRequest = requestBuilder.build();

      // The pairing token comes from the stored wallet details of the current wallet and travels
      // beside the request in the wrapper.
      String pairingAuthToken = session.getWalletStorage().getWalletDetails(session.getPreferences().getMexWallet()).pairingAuthToken;

      CheckoutWithPasswordRequest checkoutWithPasswordRequestFinal = checkoutWithPasswordRequest;
      UseCase.Callback callback = new UseCase.Callback() {
         @Override
         public final void onResponse(Object response) {
            CheckoutWithPasswordResponse content = ((CheckoutRepository.CheckoutResponseWrapper) response).response;
            checkoutConfig.inProgress = false;
            // A legal-document list in the response means updated terms must be shown. In that
            // case none of the card, token or completion steps run.
            if (content.legalDocs == null) {
               selectPaymentCard();
               CheckoutPresenter.this.savePaymentCards(content.paymentCardsDetails);
               pairingTransactionId = content.pairingTransactionId;
               biometricData = content.mexBiometricResponse;
               // A new long-lived token is saved only when it is non-empty. calculateTimestamps
               // runs before its threshold and expiry are written to preferences.
               if (biometricData != null && biometricData.encryptedLongLivedToken != null && !biometricData.encryptedLongLivedToken.isEmpty()) {
                  biometricData.calculateTimestamps();
                  LongLivedToken data = biometricData;
                  session.getPreferences().setFingerprintLongLiveToken(data.encryptedLongLivedToken);
                  session.getPreferences().setFingerprintLongLiveTokenThreshold(data.thresholdTime);
                  session.getPreferences().setFingerprintLongLiveTokenExpiry(data.expiryTime);
               }

               // Step-up is needed when the flag is set, or when a URL other than the literal text
               // null is present. For example, stepupPending false with stepUpUrl NULL completes
               // directly.
               boolean result = content.stepupPending || (content.stepUpUrl != null && !content.stepUpUrl.equalsIgnoreCase("null"));

               if (result) {
                  transactionId = content.transactionId;
                  CheckoutPresenter.this.checkoutResourceUrl = content.checkoutResourceUrl;
                  view.navigateForStepUpAuthentication(content.stepUpUrl);
               } else {
                  selectPaymentCard();
                  view.checkoutCompleted(content.transactionId, content.checkoutResourceUrl, pairingTransactionId);
               }
            } else {
               view.showUpdatedLegalDocDialog(content.legalDocs);
            }

            view.hideProgress();
         }

         @Override
         public final void onErrorResponse(ErrorResponse response) {
            view.hideProgress();
            // Only the first error in the list decides the handling.
            String errorCode = response.errors.get(0).code;
            String desc = response.errors.get(0).message;
            // Expired and deleted card errors carry a refreshed card list, which is shown and also
            // replaces the stored cards.
            if ("CARD_EXPIRED".equals(errorCode)) {
               view.showCardExpired(desc, response.errors.get(0).details.getPaymentCardData());
               CheckoutPresenter.this.savePaymentCards(response.errors.get(0).details.getPaymentCardData());
            } else if ("CARD_DELETED".equals(errorCode)) {
               view.showCardDeleted(desc, response.errors.get(0).details.getPaymentCardData());
               CheckoutPresenter.this.savePaymentCards(response.errors.get(0).details.getPaymentCardData());
            } else if ("WALLET_NOT_FOUND".equals(errorCode)) {
               view.showUserIsNotFoundDialog(desc);
            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorCode)) {
               view.showUserWalletSuspended(desc);
            } else if ("AUTH_ACCOUNT_LOCKED".equalsIgnoreCase(errorCode)) {
               view.clearPasswordField();
               view.showAccountLockDialog();
            } else {
               view.showError(desc);
            }
         }

         @Override
         public final void onFail(MasterpassError masterpassError) {
            view.hideProgress();
            view.clearPasswordField();
            view.showNetworkError();
         }
      };

      CheckoutRepository.CheckoutRequestWrapper checkoutRequestWrapper = new CheckoutRepository.CheckoutRequestWrapper(checkoutWithPasswordRequestFinal, pairingAuthToken);

      taskRunner.execute(useCase, checkoutRequestWrapper, callback);

   }

   final void onStepUpFailed() {
      view.showStepUpFailedError();
   }

   /**
    * Clears the stored session for the current wallet, then opens sign-in with the checkout id.
    */
   final void startSignIn() {
      session.clearSession(session.getPreferences().getMexWallet(), checkoutConfig,
          session.getPreferences(), session.getWalletStorage());
      view.navigateToSignIn(checkoutConfig.checkoutId);
   }

   /**
    * PIN sign-in needs both the preference flag and the PIN feature toggle of the selected wallet.
    */
   final boolean hasPinAuthentication() {

      return session.getPreferences().isPinStatusEnabled() &&
          session.getState().selectedWallet
              .isEnabled(
                  FeatureToggles.Feature.PIN_AUTHENTICATION);
   }

   /**
    * True only when the token, its expiry and its threshold are all stored and non-empty; any one
    * missing counts as no session.
    */
   final boolean hasValidSession() {
      return session.getPreferences().getFingerprintLongLiveToken() != null &&
          !(session.getPreferences().getFingerprintLongLiveToken().equals("")) &&
          session.getPreferences().getFingerprintLongLiveTokenExpiry() != null &&
          !(session.getPreferences().getFingerprintLongLiveTokenExpiry().equals("")) &&
          session.getPreferences().getFingerprintLongLiveTokenThreshold() != null &&
          !(session.getPreferences().getFingerprintLongLiveTokenThreshold().equals(""));
   }

   /**
    * Decrypts at most once per successful run and caches the result; a cached value is returned
    * without using the cipher again.
    */
   private String getDecryptedPassword() {

      if (decryptedPassword == null) {
         final String encryptedText = loadBiometricData().encryptedLongLivedToken;
         byte[] decryptedBytes = null;

         try {
            // The view's fingerprint crypto object is cast to Cipher. The stored token is Base64
            // text, and the plaintext becomes a String in the platform default charset.
            Cipher cipher = (Cipher) view.getFPCryptoObject();
            decryptedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
            decryptedPassword = new String(decryptedBytes);
         } catch (Exception e) {
            decryptedPassword = null;
            fallBackToPassword();
            view.logError("CRYPTO_ERROR", e.getMessage());
         }
      }
      return decryptedPassword;
   }

   /**
    * Builds a fresh token from the three preference values and, as a side effect, stores it in
    * biometricData.
    */
   private LongLivedToken loadBiometricData() {
      biometricData = new LongLivedToken();
      biometricData.encryptedLongLivedToken = session.getPreferences().getFingerprintLongLiveToken();
      biometricData.expiryTime = session.getPreferences().getFingerprintLongLiveTokenExpiry();
      biometricData.thresholdTime = session.getPreferences().getFingerprintLongLiveTokenThreshold();
      return biometricData;
   }

   /**
    * Clears the fingerprint tokens, disables device-level authentication and creates a new public
    * key string. If an AuthenticationException is thrown, it is logged and fallbackPassword
    * becomes null.
    */
   private void fallBackToPassword() {
      final KeyStoreManager keyStoreManager = KeyStoreManager.getInstance();
      session.getPreferences().clearFingerprintTokens();
      String pubKey = null;

      try {
         keyStoreManager.authManager.disableDeviceLevelAuthentication();
         pubKey = keyStoreManager.createPublicKeyString();
      } catch (AuthenticationException ae) {
         view.logError("CRYPTO_ERROR", ae.getMessage());
      }

      fallbackPassword = pubKey;
   }

   /**
    * Gets an RSA PKCS1 cipher and sets it to decrypt with the private key stored in the Android
    * key store under the configured alias. It returns null only when no cipher instance can be
    * created. If the key cannot be loaded or the cipher cannot be set up, the password fallback
    * runs and the instance is returned without a key.
    */
   final Cipher createRsaCipher() {
      Cipher rsaCipher = null;

      try {
         rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
      } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException ex) {
         view.logError("CRYPTO_ERROR", ex.getMessage());
      }

      if (rsaCipher != null) {
         try {
            final KeyStoreManager keyStoreManager = KeyStoreManager.getInstance();
            PrivateKey key = null;

            try {
               KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
               // The Android key store must be loaded, here with a null parameter, before its
               // entries can be read.
               keyStore.load(null);
               KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore
                   .getEntry(KeyStoreManager.buildKeyStoreConfiguration().getAlias(), null);
               if (privateKeyEntry == null) {
                  throw new AuthenticationException("CRYPTO_ERROR", "No private key entry for alias");
               }
               key = privateKeyEntry.getPrivateKey();
               rsaCipher.init(Cipher.DECRYPT_MODE, key);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException | InvalidKeyException e) {
               throw new AuthenticationException("CRYPTO_ERROR", e.getMessage());
            }
         } catch (AuthenticationException ae) {
            fallBackToPassword();
            view.logError("CRYPTO_ERROR", ae.getMessage());

         }
      }

      return rsaCipher;
   }

   /**
    * Stores the id of the card selected in the view as the default for later checkouts.
    */
   final void selectPaymentCard() {
      session.getPreferences().setDefaultPaymentCardId(view.getSelectedPaymentCard().getId());
   }

   final void restartFragment() {
      view.restartFragment(false, true);
   }

   boolean isFingerprintAuthEnabled() {
      return ((CheckoutViewModel) view.getViewModel()).fingerprintAuthEnabled;
   }

   /**
    * Server-supplied sign-in and forgot-password URLs are used unless they are null or the text
    * null; otherwise per-wallet defaults from WalletConfigs are used.
    */
   private SignIn createSignInRequest() {
      WalletInfo cardAuthInfo = session.getWalletStorage().getWalletDetails(session.getPreferences().getMexWallet());
      String signInUrl = cardAuthInfo.signInUrl == null || "null".equalsIgnoreCase(cardAuthInfo.signInUrl) ? WalletConfigs.getWalletSignInUrl(cardAuthInfo.walletId) :
          cardAuthInfo.signInUrl;
      String walletUrl = cardAuthInfo.forgotPasswordUrl == null || "null".equalsIgnoreCase(cardAuthInfo.forgotPasswordUrl) ? WalletConfigs.getWalletUrl(cardAuthInfo.walletId) :
          cardAuthInfo.forgotPasswordUrl;

      final MexRegistrationInfo reg = ((CheckoutViewModel) view.getViewModel()).registrationInfo;

      SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
      signInBuilder.cardBrandName = reg.cardBrandName;
      signInBuilder.appInstanceId = checkoutConfig.checkoutId;
      signInBuilder.walletProviderLogo = reg.walletProviderLogo;
      signInBuilder.walletProviderUrl = reg.walletProviderUrl;
      signInBuilder.signInUrl = signInUrl;
      signInBuilder.walletProviderName = reg.walletProviderName;
      signInBuilder.termsAndCond = ((CheckoutViewModel) view.getViewModel()).termsAndConditions;
      signInBuilder.accountLinkageID = reg.accountLinkageId;
      signInBuilder.countryCode = reg.countryCode;
      signInBuilder.walletUrl = walletUrl;
      signInBuilder.walletId = cardAuthInfo.walletId;
      return signInBuilder.build();
   }

}
