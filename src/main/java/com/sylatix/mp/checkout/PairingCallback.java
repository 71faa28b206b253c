/*
 * Applies the result of the pairing use case to the presenter's view. Failures and error responses
 * hide progress and re-enable the checkout button. Rejected secure tokens send the user back to
 * sign-in with a new sign-in request. Other codes show the not-found, suspended or generic error
 * dialog; there is no account-locked branch, so that code gets the generic error. A success
 * records the pairing transaction id and hands the result's value to the view as a new payment
 * method.
 */
package com.sylatix.mp.checkout;

final class PairingCallback implements UseCase.Callback {
    final BaseCheckoutWithTokenPresenter presenter;

    PairingCallback(BaseCheckoutWithTokenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFail(final MasterpassError error) {
        String tag = BaseCheckoutWithTokenPresenter.TAG;
        error.message();

        presenter.view.hideProgress();
        presenter.view.setCheckoutButtonClickable(true);
        presenter.view.showNetworkError();
    }

    @Override
    public final void onErrorResponse(final ErrorResponse errorResponse) {
        String tag = BaseCheckoutWithTokenPresenter.TAG;

        errorResponse.errors.toString();

        presenter.view.hideProgress();
        presenter.view.setCheckoutButtonClickable(true);

        // Only the first error decides the outcome; an empty list throws here.
        final String errorCode = errorResponse.errors.get(0).code;
        // The token codes match ignoring case, while WALLET_NOT_FOUND and AUTH_CONSUMER_SUSPENDED
        // must match exactly.
        if (!"INVALID_SECURE_TOKEN".equalsIgnoreCase(errorCode) && !"SECURE_TOKEN_USAGE_EXCEED".equalsIgnoreCase(errorCode)) {

            if ("WALLET_NOT_FOUND".equals(errorCode)) {
                presenter.view.showUserIsNotFoundDialog(errorResponse.errors.get(0).message);
            } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorCode)) {
                presenter.view.showUserWalletSuspended(errorResponse.errors.get(0).message);
            } else {
                presenter.view.showError(errorResponse.errors.get(0).message);
            }
        } else {
            final String message = errorResponse.errors.get(0).message;
            final SignIn createSignInRequest = presenter.createSignInRequest();
            presenter.view.showSessionExpiredAndNavigateUserBack(message, createSignInRequest);
        }
    }

    @Override
    public final void onResponse(final Object result) {
        final PairingExecutor.PairingResult pairingResult = (PairingExecutor.PairingResult) result;
        presenter.pairingTransactionId = pairingResult.response.transactionId;
        // The result's value must be a CheckoutWithTokenViewModel, or this cast throws
        // ClassCastException.
        presenter.view.addPaymentMethod((CheckoutWithTokenViewModel) pairingResult.value);
    }
}
