/*
 * Register-and-checkout step that sends its request through ServiceApi's sign-in call and passes
 * the reply to a callback that is bound to this use case.
 */
package com.sylatix.mp.checkout;

public class WalletRegisterAndCheckoutUseCase extends UseCase {
    private final ServiceApi client;

    WalletRegisterAndCheckoutUseCase(ServiceApi client) {
        this.client = client;
    }

    @Override
    final void execute(UseCase.Params request) {
        // The request must be a RegisterAndCheckoutRequestValues, or the cast throws
        // ClassCastException.
        client.sendSignInRequest(((RegisterAndCheckoutRequestValues) request).request, new WalletRegisterAndCheckoutServiceCallback(this));
    }

    static final class RegisterAndCheckoutRequestValues implements UseCase.Params {
        final RegisterAndCheckoutRequest request;

        RegisterAndCheckoutRequestValues(RegisterAndCheckoutRequest request) {
            this.request = request;
        }
    }

    static final class RegisterAndCheckoutResult implements UseCase.Response {
        /**
         * Wraps the service response so it can travel as a UseCase.Response.
         */
        final RegisterAndCheckoutResponse result;

        RegisterAndCheckoutResult(RegisterAndCheckoutResponse result) {
            this.result = result;
        }
    }
}
