/*
 * Wallet lookup step that sends a link request through ServiceApi, with its request and response
 * wrapped in the UseCase types.
 */
package com.sylatix.mp.checkout;

public class WalletLookupUseCase extends UseCase {
    private final ServiceApi client;

    WalletLookupUseCase(ServiceApi client) {
        this.client = client;
    }

    @Override
    final void execute(UseCase.Params request) {
        // The cast means any other Params type throws ClassCastException, and the callback is
        // given this use case.
        client.sendLinkRequest(((LookupRequest) request).request, new WalletLookupServiceCallback(this));
    }

    static final class LookupRequest implements UseCase.Params {
        final WalletLookupRequest request;

        LookupRequest(WalletLookupRequest request) {
            this.request = request;
        }
    }

    static final class LookupResult implements UseCase.Response {
        /**
         * Wraps the lookup response so it can be passed as a UseCase.Response.
         */
        final WalletLookupResponse result;

        LookupResult(WalletLookupResponse result) {
            this.result = result;
        }
    }
}
