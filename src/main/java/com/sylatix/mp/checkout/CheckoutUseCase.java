/*
 * Sends the checkout-with-token request through the gateway and turns the gateway's untyped
 * callback into the UseCase callback. Error payloads are cast to ErrorResponse, and successes are
 * wrapped in CheckoutResult. Failures are passed on unchanged. CheckoutWithTokenCallback is the
 * consumer that reads the wrapped response.
 */
package com.sylatix.mp.checkout;

final class CheckoutUseCase extends UseCase {
    private final ServiceApi gateway;

    CheckoutUseCase(final ServiceApi gateway) {
        this.gateway = gateway;
    }

    static final class CheckoutParams implements UseCase.Params {
        final CheckoutWithTokenRequest request;

        CheckoutParams(final CheckoutWithTokenRequest request) {
            this.request = request;
        }
    }

    static final class CheckoutResult implements UseCase.Response {
        final CheckoutWithTokenResponse response;
        CheckoutResult(final CheckoutWithTokenResponse response) {
            this.response = response;
        }
    }

    @Override
    final void execute(final UseCase.Params params) {
        // Callers must pass CheckoutParams; any other Params type throws ClassCastException here.
        final CheckoutParams checkoutParams = (CheckoutParams) params;

        gateway.sendCheckoutWithTokenRequest(checkoutParams.request, new NewServiceCallback() {
            @Override
            public final void onErrorResponse(final Object result) {
                // The gateway hands back a plain Object, so this cast assumes the error payload is
                // always an ErrorResponse.
                final ErrorResponse errorResponse = (ErrorResponse) result;
                callback.onErrorResponse(errorResponse);
            }

            @Override
            public final void onFail(final MasterpassError error) {
                callback.onFail(error);
            }

            @Override
            public final void onResponse(final Object result) {
                final CheckoutWithTokenResponse response = (CheckoutWithTokenResponse) result;
                // The response is wrapped so the consumer's onResponse can cast the Object it
                // receives to CheckoutResult.
                callback.onResponse(new CheckoutResult(response));
            }
        });
    }
}
