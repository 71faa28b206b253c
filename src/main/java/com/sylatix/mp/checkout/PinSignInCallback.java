/*
 * Forwards use case outcomes to the PinPresenter helpers. On success it first turns the session's
 * in-memory PIN flag off, then lets the presenter choose the next screen.
 */
package com.sylatix.mp.checkout;

final class PinSignInCallback implements UseCase.Callback {
    final PinPresenter presenter;

    PinSignInCallback(PinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFail(MasterpassError error) {
        PinPresenter.showSignInFailure(presenter, error);
    }

    @Override
    public final void onErrorResponse(ErrorResponse error) {
        PinPresenter.showSignInError(presenter, error);
    }

    @Override
    public final void onResponse(Object value) {
        // The value must be the PIN use case's response wrapper; any other type fails the cast.
        SignInResponse response = ((SignInWithPinUseCase.SignInWithPinUseCaseResponseValue) value).getValue();
        presenter.session.setPinEnabled(false);
        PinPresenter.handleSignInResponse(presenter, response);
    }
}
