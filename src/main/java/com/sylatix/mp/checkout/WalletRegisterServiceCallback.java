/*
 * Adapts untyped service callbacks for wallet registration: errors and failures pass unchanged to
 * the use case's callback, and a success is cast to WalletRegisterResponse and wrapped in a
 * RegisterResult.
 */
package com.sylatix.mp.checkout;

final class WalletRegisterServiceCallback implements NewServiceCallback {
    final WalletRegisterUseCase outer;

    WalletRegisterServiceCallback(WalletRegisterUseCase useCase) {
        this.outer = useCase;
    }

    @Override
    public final void onErrorResponse(Object response) {
        ErrorResponse errorResponse = (ErrorResponse) response;
        outer.callback.onErrorResponse(errorResponse);
    }

    @Override
    public final void onFail(MasterpassError masterpassError) {
        // The MasterpassError goes on unchanged, with no text added, unlike the init callbacks
        // that prefix their own message.
        outer.callback.onFail(masterpassError);
    }

    @Override
    public final void onResponse(Object response) {
        WalletRegisterResponse result = (WalletRegisterResponse) response;
        outer.callback.onResponse(new WalletRegisterUseCase.RegisterResult(result));
    }
}
