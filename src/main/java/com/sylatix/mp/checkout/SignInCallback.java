/*
 * Maps the password sign-in outcome onto the view. A transport failure or a locked account clears
 * the password field, while other errors keep it. A successful reply first turns the session's
 * in-memory PIN flag off, then shows legal documents, or the OTP step, or goes straight to
 * checkout.
 */
package com.sylatix.mp.checkout;

final class SignInCallback implements UseCase.Callback {
    final SignInPresenter owner;

    SignInCallback(SignInPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onFail(MasterpassError error) {
        owner.view.hideProgress();
        owner.view.clearPasswordField();
        owner.view.showNetworkError();
    }

    @Override
    public final void onErrorResponse(ErrorResponse error) {
        owner.view.hideProgress();

        String message;
        // Only the first listed error is read, so the reply must contain one. The lock code is
        // matched ignoring case, the others exactly.
        if ("AUTH_ACCOUNT_LOCKED".equalsIgnoreCase(error.errors.get(0).code)) {
            owner.view.clearPasswordField();
            owner.view.showAccountLockDialog();
        } else if ("WALLET_NOT_FOUND".equals(error.errors.get(0).code)) {
            message = error.errors.get(0).message;
            owner.view.showUserIsNotFoundDialog(message);
        } else if ("AUTH_CONSUMER_SUSPENDED".equals(error.errors.get(0).code)) {
            message = error.errors.get(0).message;
            owner.view.showUserWalletSuspended(message);
        } else {
            message = error.errors.get(0).message;
            owner.view.showError(message);
        }
    }

    @Override
    public final void onResponse(Object value) {
        SignInResponse response = ((SignInUseCase.SignInUseCaseResponseValue) value).getValue();
        owner.session.setPinEnabled(false);
        StepUp stepUp = response.stepUp;
        owner.view.hideProgress();

        // Unlike the PIN flow, a reply without legal documents or step-up proceeds to checkout
        // with the returned token.
        if (response.legalDocs != null) {
            owner.view.showUpdatedLegalDocDialog(response.legalDocs);
        } else if (stepUp != null) {
            owner.view.navigateToOtp(response);
        } else {
            owner.view.navigateToCheckoutWithToken(response);
        }
    }
}
