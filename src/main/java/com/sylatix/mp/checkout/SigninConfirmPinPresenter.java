/*
 * Sign-in version of PIN confirmation. createRegisterRequest turns the entered PIN bytes into a
 * PinRequest. The instance id comes from the session's current checkout id, and the wallet id and
 * secure token come from the sign-in view model.
 */
package com.sylatix.mp.checkout;

import java.io.UnsupportedEncodingException;

/**
 * Subclass of ConfirmPinPresenter for use during SignIn flow
 */
final class SigninConfirmPinPresenter extends ConfirmPinPresenter {

    private SigninCreatePinView view;
    private CheckoutSession flowState;

    public SigninConfirmPinPresenter(final SigninCreatePinView view,
                                     final TaskRunner resultHandler,
                                     final RegisterPinUseCase useCase,
                                     final CheckoutSession sessionState) {
        super(view, resultHandler, useCase, sessionState);
        this.view = view;
        this.flowState = sessionState;
    }

    @Override
    final PinRequest createRegisterRequest(final byte[] pinBytes)
            throws UnsupportedEncodingException {
        final PinRequest pinRequest = new PinRequest();
        // The checkout id is read from the session at call time, not when the presenter is built.
        pinRequest.merchantAppInstanceId = flowState.getState().checkoutId;
        // The PIN bytes are decoded as UTF-8, which every Java platform supports, so the declared
        // exception does not occur for this charset.
        pinRequest.pin = new String(pinBytes, "UTF-8");
        // The view's model must be a SigninCreatePinViewModel, or this cast throws
        // ClassCastException.
        SigninCreatePinViewModel viewModel = (SigninCreatePinViewModel) view.getViewModel();
        pinRequest.walletId = viewModel.getWalletId();
        pinRequest.secureToken = viewModel.getSecureToken();

        return pinRequest;
    }
}
