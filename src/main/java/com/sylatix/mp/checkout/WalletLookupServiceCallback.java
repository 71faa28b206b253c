/*
 * Adapts the service layer's untyped callbacks for a wallet lookup: errors and failures go
 * straight to the use case's callback, and a success is cast to WalletLookupResponse and wrapped
 * in a LookupResult.
 */
package com.sylatix.mp.checkout;

final class WalletLookupServiceCallback implements NewServiceCallback {
    final WalletLookupUseCase outer;

    WalletLookupServiceCallback(WalletLookupUseCase useCase) {
        this.outer = useCase;
    }

    @Override
    public final void onErrorResponse(Object response) {
        // The cast expects an ErrorResponse; any other type throws ClassCastException here.
        ErrorResponse errorResponse = (ErrorResponse) response;
        outer.callback.onErrorResponse(errorResponse);
    }

    @Override
    public final void onFail(MasterpassError masterpassError) {
        outer.callback.onFail(masterpassError);
    }

    @Override
    public final void onResponse(Object response) {
        WalletLookupResponse result = (WalletLookupResponse) response;
        outer.callback.onResponse(new WalletLookupUseCase.LookupResult(result));
    }
}
