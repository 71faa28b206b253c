/*
 * Handles the outcome of loading payment cards after OTP entry and steers the presenter's view.
 * Failures and error responses hide progress and show an error chosen by the first error detail's
 * code. A successful load routes the cards and presenter.otp.secureToken to create-PIN, add-card
 * or the card selector, so the presenter must already hold the otp set by sendOtp.
 */
package com.sylatix.mp.checkout;

final class OtpPresenterCallback implements UseCase.Callback<LoadPaymentCardsTask.LoadCardsResponse> {
    final OtpPresenter presenter;

    OtpPresenterCallback(OtpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(MasterpassError error) {
        presenter.view.hideProgress();
        presenter.view.showNetworkError();
    }

    public void onErrorResponse(ErrorResponse error) {
        presenter.view.hideProgress();

        if (error.errors != null && !error.errors.isEmpty()) {
            ErrorDetail errorDetail = error.errors.get(0);
            // Wrong or expired codes keep the user on the screen with an inline error; other codes
            // fall through to the branches below.
            if ("INVALID_AUTHCODE".equals(errorDetail.code) ||
                    "AUTH_CODE_EXPIRED".equals(errorDetail.code) ||
                    "INVALID_AUTHCODE_LOGIN_2FA".equals(errorDetail.code)) {
                presenter.view.showInlineError();
            } else if ("SECURE_TOKEN_USAGE_EXCEED".equals(errorDetail.code) ||
                    "MEX_AUTHCODE_RETRY_COUNT_EXCEEDED".equals(errorDetail.code) ||
                    "INVALID_SECURE_TOKEN".equals(errorDetail.code) ||
                    "AUTH_CODE_EXPIRED".equals(errorDetail.code)) {
                presenter.view.showErrorAndNavigateToSignIn(errorDetail.message);
            } else if ("WALLET_NOT_FOUND".equals(errorDetail.code)) {
                presenter.view.showUserIsNotFoundDialog(errorDetail.message);
            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorDetail.code)) {
                presenter.view.showUserWalletSuspended(errorDetail.message);
            } else {
                presenter.view.showError(errorDetail.message);
            }
        }
    }

    /**
     * The add-card flow is checked first and goes to PIN creation only during a PIN reset; outside
     * it, shouldShowPin chooses PIN creation over the card selector. For example, not add-card,
     * PIN feature on and PIN status off leads to navigateToCreatePin.
     */
    @Override
    public void onResponse(LoadPaymentCardsTask.LoadCardsResponse success) {
        PaymentCardsResponse response = success.response;
        presenter.view.hideProgress();

        if (presenter.view.isAddCardFlow()) {
            if (presenter.view.isResetPinFlow()) {
                presenter.view.navigateToCreatePin(response.paymentCards, presenter.otp.secureToken);
            } else {
                presenter.view.navigateToAddCard(response.paymentCards, presenter.otp.secureToken);
            }

        } else if (presenter.shouldShowPin()) {
            if (presenter.shouldShowPin()) {
                presenter.view.navigateToCreatePin(response.paymentCards, presenter.otp.secureToken);
            }
        } else {
            presenter.view.navigateToCardSelector(response.paymentCards, presenter.otp.secureToken);
        }
    }
}
