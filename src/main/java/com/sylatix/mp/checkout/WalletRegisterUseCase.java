/*
 * Wallet registration step that unwraps its request type, sends it through ServiceApi, and gets
 * replies through a callback bound to this use case.
 */
package com.sylatix.mp.checkout;

public class WalletRegisterUseCase extends UseCase {
    private final ServiceApi client;

    WalletRegisterUseCase(ServiceApi client) {
        this.client = client;
    }

    @Override
    final void execute(UseCase.Params request) {
        // Only a RegisterRequest is accepted; any other Params type fails the cast.
        client.sendRegisterRequest(((RegisterRequest) request).request, new WalletRegisterServiceCallback(this));
    }

    static final class RegisterRequest implements UseCase.Params {
        final WalletRegisterRequest request;

        RegisterRequest(WalletRegisterRequest request) {
            this.request = request;
        }
    }

    static final class RegisterResult implements UseCase.Response {
        /**
         * Wraps the registration response as a UseCase.Response.
         */
        final WalletRegisterResponse result;

        RegisterResult(WalletRegisterResponse result) {
            this.result = result;
        }
    }
}
