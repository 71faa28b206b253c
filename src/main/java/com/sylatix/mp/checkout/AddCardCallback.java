/*
 * Receives the outcome of an add-card request for AddCardPresenter and drives its view. Every path
 * hides the progress indicator. A failure shows a network error, and an error response shows a
 * message chosen from the first error code. A success either starts step-up authentication or
 * stores the card and moves on to card selection.
 */
package com.sylatix.mp.checkout;

final class AddCardCallback implements UseCase.Callback<ServiceRequestHandler.ResponseResult> {
    final AddCardPresenter presenter;

    AddCardCallback(AddCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFail(MasterpassError error) {
        presenter.view.hideProgress();
        presenter.view.showNetworkError();
    }

    @Override
    public final void onErrorResponse(ErrorResponse errorResponse) {
        presenter.view.hideProgress();
        // Only the first entry of errors is read, so an empty list would throw
        // IndexOutOfBoundsException. Codes are matched case-sensitively with equals, and any code
        // not listed falls through to the generic reason-code message.
        if ("DUPLICATE_CARD".equals(errorResponse.errors.get(0).code)) {
            presenter.view.showDuplicateCardErrorDialog();
        } else if ("INVALID_SECURE_TOKEN".equals(errorResponse.errors.get(0).code) || "SECURE_TOKEN_USAGE_EXCEED".equals(errorResponse.errors.get(0).code)) {
            presenter.view.showErrorAndNavigateToSignIn(errorResponse.errors.get(0).message);
        } else if ("WALLET_NOT_FOUND".equals(errorResponse.errors.get(0).code)) {
            presenter.view.showUserIsNotFoundDialog(errorResponse.errors.get(0).message);
        } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorResponse.errors.get(0).code)) {
            presenter.view.showUserWalletSuspended(errorResponse.errors.get(0).message);
        } else {
            presenter.view.showErrorWithReasonCode(errorResponse.errors.get(0).message);
        }
    }

    @Override
    public final void onResponse(ServiceRequestHandler.ResponseResult responseResult) {
        // The response is kept on the presenter before branching. A null response skips both
        // branches and only hides progress.
        presenter.pendingStepUp = responseResult.response;
        if (presenter.pendingStepUp != null) {
            if (presenter.pendingStepUp.stepUpUrl != null) {
                presenter.view.navigateForStepUpAuthentication(presenter.pendingStepUp.stepUpUrl);
            } else {
                // With no step-up URL, the card is written to local storage first, and then the
                // view navigates with the same response.
                AddCardPresenter addCardPresenterImpl = presenter;
                addCardPresenterImpl.addCardToWallet(addCardPresenterImpl.pendingStepUp);
                addCardPresenterImpl.view.navigateToCardSelection(addCardPresenterImpl.pendingStepUp);
            }
        }
        presenter.view.hideProgress();
    }
}
