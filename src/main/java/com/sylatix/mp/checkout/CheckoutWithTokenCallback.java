/*
 * Applies the result of the checkout use case to the presenter's view. Failures and error
 * responses hide progress and re-enable the checkout button. Error codes choose a dialog, or send
 * the user back to sign-in when the secure token was rejected. A success stores any long-lived
 * biometric token in the repository. It then records the transaction id and either starts step-up
 * authentication or reports completion with the transaction id and resource URL.
 */
package com.sylatix.mp.checkout;

final class CheckoutWithTokenCallback implements UseCase.Callback {
    final BaseCheckoutWithTokenPresenter presenter;

    CheckoutWithTokenCallback(BaseCheckoutWithTokenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFail(final MasterpassError error) {

        presenter.view.hideProgress();
        // The button is re-enabled so the user can retry after the error is shown.
        presenter.view.setCheckoutButtonClickable(true);
        presenter.view.showNetworkError();
    }


    @Override
    public final void onErrorResponse(final ErrorResponse errorResponse) {

        presenter.view.hideProgress();
        presenter.view.setCheckoutButtonClickable(true);

        // Only the first error decides the outcome. An empty errors list throws
        // IndexOutOfBoundsException here.
        final String errorCode = errorResponse.errors.get(0).code;
        // The two token codes and AUTH_ACCOUNT_LOCKED are compared ignoring case, but the other
        // two codes only match exactly. For example, "wallet_not_found" falls through to
        // showError.
        if (!"INVALID_SECURE_TOKEN".equalsIgnoreCase(errorCode) && !"SECURE_TOKEN_USAGE_EXCEED".equalsIgnoreCase(errorCode)) {
            if ("AUTH_ACCOUNT_LOCKED".equalsIgnoreCase(errorCode)) {
                presenter.view.showAccountLockDialog();
            } else if ("WALLET_NOT_FOUND".equals(errorCode)) {
                presenter.view.showUserIsNotFoundDialog(errorResponse.errors.get(0).message);
            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorCode)) {
                presenter.view.showUserWalletSuspended(errorResponse.errors.get(0).message);
            } else {
                presenter.view.showError(errorResponse.errors.get(0).message);
            }
        } else {
            final String message = errorResponse.errors.get(0).message;
            // A fresh sign-in request is built so the view can send the user back to sign-in with
            // the server's message.
            final SignIn createSignInRequest = presenter.createSignInRequest();
            presenter.view.showSessionExpiredAndNavigateUserBack(message, createSignInRequest);
        }
    }

    @Override
    public final void onResponse(final Object result) {
        final CheckoutUseCase.CheckoutResult checkoutResult = (CheckoutUseCase.CheckoutResult) result;
        presenter.pairingTransactionId = checkoutResult.response.getPairingTransactionId();
        final LongLivedToken mexBiometricResponse = checkoutResult.response.getMexBiometricResponse();
        // The token is stored only when it is present and non-empty. Otherwise any token already
        // in the repository stays untouched.
        if (mexBiometricResponse != null && mexBiometricResponse.encryptedLongLivedToken != null && !mexBiometricResponse.encryptedLongLivedToken.isEmpty()) {
            // calculateTimestamps runs before thresholdTime and expiryTime are read and stored on
            // the next lines.
            mexBiometricResponse.calculateTimestamps();
            presenter.checkoutRepository.setFingerprintLongLiveToken(mexBiometricResponse.encryptedLongLivedToken);
            presenter.checkoutRepository.setFingerprintLongLiveTokenThreshold(mexBiometricResponse.thresholdTime);
            presenter.checkoutRepository.setFingerprintLongLiveTokenExpiry(mexBiometricResponse.expiryTime);
        }

        presenter.view.hideProgress();
        // && binds tighter than ||, so step-up runs when the pending flag is set, or when the URL
        // is non-null and not the text "null" in any case. With pending false and URL "NULL", the
        // checkout completes.
        if (checkoutResult.response.isStepupPending() || checkoutResult.response.getStepUpUrl() != null && !checkoutResult.response.getStepUpUrl().equalsIgnoreCase("null")) {
            // These are kept on the presenter, while the step-up screen only receives the URL.
            presenter.stepUpTransactionId = checkoutResult.response.getTransactionId();
            presenter.checkoutResourceUrl = checkoutResult.response.getCheckoutResourceUrl();
            presenter.view.navigateForStepUpAuthentication(checkoutResult.response.getStepUpUrl());
        } else {
            final String transactionId = checkoutResult.response.getTransactionId();
            final String checkoutResourceUrl = checkoutResult.response.getCheckoutResourceUrl();
            presenter.view.onCompletion(transactionId, checkoutResourceUrl);
        }
    }
}
