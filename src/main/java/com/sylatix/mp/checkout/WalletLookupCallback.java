/*
 * Handles the wallet lookup result for WalletRegisterPresenter and then starts one of two
 * registration calls. If the lookup fails, it re-enables the register button, hides progress and
 * shows an error. On success it merges the looked-up wallet details into the view's lookup model,
 * turns that into the presenter's registerViewModel, and branches. Outside the payment-method flow
 * and without PIN authentication, it sends a combined register-and-checkout request. Otherwise it
 * sends a plain wallet registration. Each branch's callback writes its outcome into presenter
 * fields such as pendingAuthentication, pendingPaymentCard and stepUpRequired, which later steps
 * read.
 */
package com.sylatix.mp.checkout;

import java.util.UUID;

final class WalletLookupCallback implements UseCase.Callback<WalletLookupUseCase.LookupResult> {
    final WalletRegisterPresenter presenter;

    WalletLookupCallback(WalletRegisterPresenter walletRegisterPresenterImpl) {
        this.presenter = walletRegisterPresenterImpl;
    }

    @Override
    public final void onFail(MasterpassError error) {
        // The button is made clickable again before the error is shown, so the user can try again.
        presenter.view.setRegisterButtonClickable(true);
        presenter.view.hideProgress();
        presenter.view.showNetworkError();
    }

    @Override
    public final void onErrorResponse(ErrorResponse error) {
        presenter.view.setRegisterButtonClickable(true);
        presenter.view.hideProgress();
        // Only the first error's message is shown, so an empty errors list would throw
        // IndexOutOfBoundsException.
        presenter.view.showError(error.errors.get(0).message);
    }

    @Override
    public final void onResponse(WalletLookupUseCase.LookupResult walletLookupResult) {
        WalletLookupResponse walletLookupResponse = walletLookupResult.result;

        WalletRegisterPresenter walletRegisterPresenterImpl = presenter;
        WalletDetails walletDetails = walletLookupResponse.walletDetails;

        // The view's current lookup model is the starting point. The builder starts from it, and
        // only the wallet fields set below are overwritten.
        CheckoutModel registerModel = walletRegisterPresenterImpl.view.getLookupModel();

        // Copy the looked-up wallet details into the checkout model
        CheckoutModel.CheckoutModelBuilder checkoutModelBuilder = new
                CheckoutModel.CheckoutModelBuilder(registerModel);

        checkoutModelBuilder.walletId = walletDetails.getWalletId();
        checkoutModelBuilder.walletName = walletDetails.getWalletName();
        checkoutModelBuilder.logoUrl = walletDetails.getLogoUrl();
        checkoutModelBuilder.description = walletDetails.getDescription();
        checkoutModelBuilder.privacyPolicyUrl = walletDetails.getPrivacyPolicyUrl();
        checkoutModelBuilder.termsAndConditionsUrl = walletDetails.getTermsAndConditionsUrl();
        checkoutModelBuilder.passwordPolicy = walletDetails.getPasswordPolicyDetails();
        checkoutModelBuilder.cardVerificationStatus = walletDetails.getCardVerificationStatus();
        // signature takes the checkout id from the presenter's checkoutState, not a value from the
        // lookup response.
        checkoutModelBuilder.signature = walletRegisterPresenterImpl.checkoutState.checkoutId;
        registerModel = checkoutModelBuilder.build();

        walletRegisterPresenterImpl = presenter;
        // The view converts the merged model into registerViewModel. storeRegisteredCard and
        // proceedWithPaymentMethod later read the wallet id and card number from it.
        walletRegisterPresenterImpl.registerViewModel = walletRegisterPresenterImpl.view.getRegisterModel(registerModel);
        walletRegisterPresenterImpl = presenter;
        WalletRegisterViewModel lookupViewModel = walletRegisterPresenterImpl.registerViewModel;
        // The view model is rebuilt through ViewModelBuilder with no field changed in between. The
        // result is held in a final local so the anonymous callbacks below can read it.
        WalletRegisterViewModel.ViewModelBuilder builder = new WalletRegisterViewModel.ViewModelBuilder(lookupViewModel);
        walletRegisterPresenterImpl.registerViewModel = builder.build();
        final WalletRegisterViewModel walletRegisterModel = walletRegisterPresenterImpl.registerViewModel;

        // Chooses the branch. Register-and-checkout runs only when paymentMethodFlow is false and
        // the selected wallet lacks PIN authentication. For example, paymentMethodFlow=false with
        // PIN off takes this path, while PIN on or paymentMethodFlow=true falls through to plain
        // registration.
        if (!walletRegisterModel.paymentMethodFlow && !walletRegisterPresenterImpl.isPinAuthentication()) {
            final WalletRegisterPresenter walletRegisterPresenterImpl2 = walletRegisterPresenterImpl;
            TaskRunner checkoutService = walletRegisterPresenterImpl2.checkoutService;
            WalletRegisterAndCheckoutUseCase useCase = walletRegisterPresenterImpl2.registerAndCheckoutUseCase;

            // A fresh random id is made for each attempt. It is sent as merchantAppInstanceId, and
            // storeRegisteredCard later passes it to resetWithSession.
            walletRegisterPresenterImpl2.registrationId = UUID.randomUUID().toString();
            String cartId = walletRegisterPresenterImpl2.checkoutRequest.getCartId();
            String merchantCheckoutIdentifier = walletRegisterPresenterImpl2.checkoutRequest.getCheckoutId();
            // Converts the total from minor to major units by dividing by 100, so a total of 12345
            // becomes 123.45.
            double total = (double) walletRegisterPresenterImpl2.checkoutRequest.getAmount().getTotal() / 100.0d;
            String currencyCode = walletRegisterPresenterImpl2.checkoutRequest.getAmount().getCurrencyCode();
            Amount2 checkoutAmount = new Amount2(currencyCode, total);

            PhoneDetails phoneDetails = new PhoneDetails(walletRegisterModel.phoneNumber, walletRegisterModel.countryCode);
            UserDetails userDetails = new UserDetails(walletRegisterModel.firstName, walletRegisterModel.lastName, walletRegisterModel.nationalIdNumber,
                    phoneDetails, walletRegisterModel.email, walletRegisterModel.getPassword());
            PaymentCardDetails cardDetails = new PaymentCardDetails(walletRegisterModel.getCardNumber(),
                    walletRegisterModel.getExpiryMonth(), walletRegisterModel.getExpiryYear(),
                    walletRegisterModel.getSecurityCode(), walletRegisterModel.cardType, walletRegisterModel.cardId, null);
            // The transaction details carry the converted amount, the cart id and a newly
            // constructed CheckoutDefaults.
            RegisterAndCheckoutTransactionDetails transactionDetails = new RegisterAndCheckoutTransactionDetails(checkoutAmount, cartId,
                    new CheckoutDefaults());

            RegisterAndCheckoutRequest.Builder requestBuilder = new RegisterAndCheckoutRequest.Builder();
            requestBuilder.paymentCardDetails = cardDetails;
            requestBuilder.expressCheckoutEnabled = walletRegisterModel.expressCheckoutEnabled;
            requestBuilder.merchantCheckoutIdentifier = merchantCheckoutIdentifier;
            // Here the new registrationId becomes merchantAppInstanceId. The plain registration
            // branch instead takes merchantAppInstanceId from the view model and sends
            // registrationId as preAuthToken.
            requestBuilder.merchantAppInstanceId = walletRegisterPresenterImpl2.registrationId;
            requestBuilder.walletId = walletRegisterModel.walletId;
            requestBuilder.cardVerificationStatus = walletRegisterModel.cardVerificationStatus;
            // No extension data is sent in this branch.
            requestBuilder.extensionPoint = null;
            requestBuilder.merchantUserId = walletRegisterModel.merchantUserId;
            requestBuilder.preferredLanguage = walletRegisterModel.preferredLanguage;
            requestBuilder.transactionDetails = transactionDetails;
            requestBuilder.userDetails = userDetails;
            requestBuilder.merchantName = walletRegisterModel.merchantName;
            requestBuilder.nationalId = walletRegisterModel.nationalIdNumber;
            requestBuilder.merchantCountryCode = walletRegisterPresenterImpl2.checkoutState.merchantConfiguration.getMerchantCountryCode();
            requestBuilder.currencyNumber = walletRegisterPresenterImpl2.checkoutRequest.getAmount().getCurrencyNumber();
            requestBuilder.suppress3ds = walletRegisterPresenterImpl2.checkoutRequest.isSuppress3Ds();
            requestBuilder.publicKey = walletRegisterPresenterImpl2.walletRequestId;

            // Express checkout adds a pairing model with version v7 and the merchant user id from
            // the session's checkout request. Without express checkout, pairingIntegrationModel
            // stays null.
            if (walletRegisterModel.expressCheckoutEnabled) {
                CheckoutInfo model = new CheckoutInfo();
                model.checkoutVersion = "v7";
                String userId = walletRegisterPresenterImpl2.checkoutSession.getState().checkoutRequest.getMerchantUserId();
                model.userId = userId;
                requestBuilder.pairingIntegrationModel = model;

            }

            final RegisterAndCheckoutRequest request = new RegisterAndCheckoutRequest(requestBuilder);

            // The use case runs through TaskRunner. The callbacks below reach the presenter and
            // view model through the final locals captured above.
            checkoutService.execute(useCase, new WalletRegisterAndCheckoutUseCase.RegisterAndCheckoutRequestValues(request),
                    new UseCase.Callback<WalletRegisterAndCheckoutUseCase.RegisterAndCheckoutResult>() {


                        @Override
                        public final void onFail(MasterpassError error) {
                            WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl2;
                            walletRegisterPresenterImpl.view.setRegisterButtonClickable(true);
                            walletRegisterPresenterImpl.view.hideProgress();
                            walletRegisterPresenterImpl.view.showNetworkError();
                        }

                        @Override
                        public final void onErrorResponse(ErrorResponse error) {
                            WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl2;
                            walletRegisterPresenterImpl.view.setRegisterButtonClickable(true);
                            walletRegisterPresenterImpl.view.hideProgress();
                            // The codes INVALID_MOBILE and INVALID_EMAIL, matched ignoring case,
                            // go to navigateToAccountDetected with the raw code instead of showing
                            // a message. Any other code shows the first error's message.
                            if ("INVALID_MOBILE".equalsIgnoreCase(error.errors.get(0).code) ||
                                    "INVALID_EMAIL".equalsIgnoreCase(error.errors.get(0).code)) {
                                String errorCode = error.errors.get(0).code;
                                walletRegisterPresenterImpl.view.navigateToAccountDetected(errorCode);
                                return;
                            }
                            walletRegisterPresenterImpl.view.showError(error.errors.get(0).message);
                        }

                        @Override
                        public final void onResponse(WalletRegisterAndCheckoutUseCase.RegisterAndCheckoutResult registerAndCheckoutResult) {

                            WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl2;
                            walletRegisterPresenterImpl.view.hideProgress();
                            RegisterAndCheckoutResponse registerResponse = registerAndCheckoutResult.result;

                            // The wallet id and email come from the local model, while the name
                            // and logo come from the response. A response without walletDetails
                            // would therefore throw NullPointerException here.
                            WalletInfo walletDetails = WalletConfigs.buildWalletDetails(walletRegisterModel.walletId,
                                    registerResponse.walletDetails.walletName,
                                    registerResponse.walletDetails.logoUrl, walletRegisterModel.email);

                            // A step-up URL counts only if it is non-null and is not the text null
                            // in any letter case. For example, "NULL" is treated as absent.
                            boolean hasStepUpUrl = (registerResponse.stepUpUrl == null || registerResponse.stepUpUrl.equalsIgnoreCase("null")) ? false : true;

                            if (hasStepUpUrl) {
                                // With a transaction id, the view gets the checkout data and the
                                // card and biometric token are stored now, before step-up. Without
                                // one, they are kept in pending fields and stepUpRequired is set.
                                if (registerAndCheckoutResult.result.transactionId != null) {
                                    walletRegisterPresenterImpl.view.updateCheckoutData(registerResponse.transactionId,
                                            registerResponse.checkoutResourceUrl, registerResponse.pairingTransactionId);
                                    walletRegisterPresenterImpl.storeRegisteredCard(walletDetails, registerResponse.paymentCards);
                                    walletRegisterPresenterImpl.applyBiometricResponse(registerResponse.biometricResponse);
                                } else {
                                    walletRegisterPresenterImpl.pendingAuthentication = walletDetails;
                                    walletRegisterPresenterImpl.pendingBiometricResponse = registerResponse.biometricResponse;
                                    walletRegisterPresenterImpl.pendingPaymentCard = registerResponse.paymentCards;
                                    walletRegisterPresenterImpl.stepUpRequired = true;

                                }
                                // Both sub-cases navigate to step-up and return, so
                                // checkoutCompleted is not called on this path.
                                walletRegisterPresenterImpl.view.navigateForStepUpAuthentication(registerResponse.stepUpUrl);

                                return;
                            }

                            // With no step-up, the wallet and card are stored and the biometric
                            // token is applied, and only then is completion reported with the
                            // transaction id, resource URL and pairing id.
                            walletRegisterPresenterImpl.storeRegisteredCard(walletDetails, registerResponse.paymentCards);
                            walletRegisterPresenterImpl.applyBiometricResponse(registerResponse.biometricResponse);
                            walletRegisterPresenterImpl.view.checkoutCompleted(registerResponse.transactionId,
                                    registerResponse.checkoutResourceUrl, registerResponse.pairingTransactionId);
                        }
                    });
            return;
        }

        TaskRunner checkoutService = walletRegisterPresenterImpl.checkoutService;
        WalletRegisterUseCase registerUseCase = walletRegisterPresenterImpl.registerUseCase;

        final WalletRegisterPresenter walletRegisterPresenterImpl3 = walletRegisterPresenterImpl;

        // This branch also makes a new registrationId, which it sends as preAuthToken.
        walletRegisterPresenterImpl3.registrationId = UUID.randomUUID().toString();


        // The amount is only sent when a PIN is set up for a wallet that is not registered yet
        boolean includeAmount = walletRegisterPresenterImpl3.isPinAuthentication() && !walletRegisterModel.paymentMethodFlow;

        Amount2 amount = null;
        if (includeAmount) {
            // Uses the same conversion as the combined branch, so a total of 500 becomes 5.0.
            double total = (double) walletRegisterPresenterImpl3.checkoutRequest.getAmount().getTotal() / 100.0d;
            String currencyCode = walletRegisterPresenterImpl3.checkoutRequest.getAmount().getCurrencyCode();
            amount = new Amount2(currencyCode, total);
        }
        PhoneDetails phoneDetails = new PhoneDetails(walletRegisterModel.phoneNumber, walletRegisterModel.countryCode);
        UserDetails userDetails = new UserDetails(walletRegisterModel.firstName, walletRegisterModel.lastName, walletRegisterModel.nationalIdNumber,
                phoneDetails, walletRegisterModel.email, walletRegisterModel.getPassword());
        PaymentCardDetails cardDetails = new PaymentCardDetails(walletRegisterModel.getCardNumber(),
                walletRegisterModel.getExpiryMonth(), walletRegisterModel.getExpiryYear(),
                walletRegisterModel.getSecurityCode(), walletRegisterModel.cardType,
                walletRegisterModel.cardId, null);


        WalletRegisterRequest.WalletRegisterRequestBuilder registerRequestBuilder = new WalletRegisterRequest.WalletRegisterRequestBuilder();
        registerRequestBuilder.paymentCardDetails = cardDetails;
        registerRequestBuilder.cardVerificationStatus = walletRegisterModel.cardVerificationStatus;
        registerRequestBuilder.expressCheckoutEnabled = walletRegisterModel.expressCheckoutEnabled;
        // No pairing auth token is sent on plain registration.
        registerRequestBuilder.pairingAuthToken = null;
        registerRequestBuilder.preAuthToken = walletRegisterPresenterImpl3.registrationId;
        registerRequestBuilder.merchantName = walletRegisterModel.merchantName;
        registerRequestBuilder.preferredLanguage = walletRegisterModel.preferredLanguage;
        registerRequestBuilder.merchantAppInstanceId = walletRegisterModel.merchantAppInstanceId;
        registerRequestBuilder.userDetails = userDetails;
        registerRequestBuilder.walletId = walletRegisterModel.walletId;
        registerRequestBuilder.nationalId = walletRegisterModel.nationalIdNumber;
        registerRequestBuilder.merchantUserId = walletRegisterModel.merchantUserId;
        registerRequestBuilder.amount = includeAmount ? amount : null;

        // A pairing model is added only in the payment-method flow with express checkout. Its user
        // id comes from the session's addPaymentRequest, not from checkoutRequest.
        if (walletRegisterModel.expressCheckoutEnabled && walletRegisterModel.paymentMethodFlow) {
            CheckoutInfo model = new CheckoutInfo();
            model.checkoutVersion = "v7";
            String userId = walletRegisterPresenterImpl3.checkoutSession.getState().addPaymentRequest.getMerchantUserId();
            model.userId = userId;
            registerRequestBuilder.pairingIntegrationModel = model;
        }

        final WalletRegisterRequest registerRequest = new WalletRegisterRequest(registerRequestBuilder);

        // Runs the plain registration use case. Failure and error handling match the combined
        // branch, including the account-detected codes.
        checkoutService.execute(registerUseCase, new WalletRegisterUseCase.RegisterRequest(registerRequest),
                new UseCase.Callback<WalletRegisterUseCase.RegisterResult>() {
                    @Override
                    public final void onFail(MasterpassError error) {
                        WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl3;
                        walletRegisterPresenterImpl.view.setRegisterButtonClickable(true);
                        walletRegisterPresenterImpl.view.hideProgress();
                        walletRegisterPresenterImpl.view.showNetworkError();
                    }

                    @Override
                    public final void onErrorResponse(ErrorResponse error) {
                        WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl3;
                        walletRegisterPresenterImpl.view.setRegisterButtonClickable(true);
                        walletRegisterPresenterImpl.view.hideProgress();
                        if ("INVALID_MOBILE".equalsIgnoreCase(error.errors.get(0).code) ||
                                "INVALID_EMAIL".equalsIgnoreCase(error.errors.get(0).code)) {
                            String errorCode = error.errors.get(0).code;
                            walletRegisterPresenterImpl.view.navigateToAccountDetected(errorCode);
                            return;
                        }
                        walletRegisterPresenterImpl.view.showError(error.errors.get(0).message);
                    }

                    @Override
                    public final void onResponse(WalletRegisterUseCase.RegisterResult registerResult) {
                        WalletRegisterPresenter walletRegisterPresenterImpl = walletRegisterPresenterImpl3;
                        walletRegisterPresenterImpl.view.hideProgress();
                        WalletRegisterResponse registerResponse = registerResult.result;

                        // The response values are stored in pending fields before the step-up
                        // check, so both the step-up path and proceedWithPaymentMethod read the
                        // same values.
                        walletRegisterPresenterImpl.pendingAuthentication = WalletConfigs.buildWalletDetails(walletRegisterModel.walletId,
                                registerResponse.walletDetails.walletName, registerResponse.walletDetails.logoUrl,
                                walletRegisterModel.email);
                        walletRegisterPresenterImpl.pendingPaymentCard = registerResponse.paymentCards;
                        // Holds the response's secureToken, which proceedWithPaymentMethod passes
                        // to navigateToCreatePin.
                        walletRegisterPresenterImpl.pendingStepUpUrl = registerResponse.secureToken;

                        // Uses the same non-null, not-"null" test as the combined branch. When
                        // step-up is needed, nothing is stored here, and stepUpRequired marks that
                        // the work is still outstanding.
                        if (registerResponse.stepUpUrl != null && !"null".equalsIgnoreCase(registerResponse.stepUpUrl)) {
                            walletRegisterPresenterImpl.stepUpRequired = true;
                            walletRegisterPresenterImpl.view.navigateForStepUpAuthentication(registerResponse.stepUpUrl);
                            return;
                        }

                        // pairingTransactionId is passed as the payment types string from which
                        // proceedWithPaymentMethod builds the payment method.
                        String paymentTypes = registerResponse.pairingTransactionId;
                        walletRegisterPresenterImpl.proceedWithPaymentMethod(paymentTypes);

                    }
                });
    }
}
