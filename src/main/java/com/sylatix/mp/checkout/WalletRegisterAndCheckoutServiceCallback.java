/*
 * Adapts untyped service callbacks for register-and-checkout: errors and failures pass straight to
 * the use case's callback, and a success is cast to RegisterAndCheckoutResponse and wrapped in a
 * RegisterAndCheckoutResult.
 */
package com.sylatix.mp.checkout;

final class WalletRegisterAndCheckoutServiceCallback implements NewServiceCallback {
    final WalletRegisterAndCheckoutUseCase outer;

    WalletRegisterAndCheckoutServiceCallback(WalletRegisterAndCheckoutUseCase useCase) {
        this.outer = useCase;
    }

    @Override
    public final void onErrorResponse(Object response) {
        ErrorResponse errorResponse = (ErrorResponse) response;
        outer.callback.onErrorResponse(errorResponse);
    }

    @Override
    public final void onFail(MasterpassError masterpassError) {
        outer.callback.onFail(masterpassError);
    }

    @Override
    public final void onResponse(Object response) {
        RegisterAndCheckoutResponse result = (RegisterAndCheckoutResponse) response;
        // outer.callback is read when the response arrives, not at construction, so whichever
        // callback the use case holds then receives the result.
        outer.callback.onResponse(new WalletRegisterAndCheckoutUseCase.RegisterAndCheckoutResult(result));
    }
}
