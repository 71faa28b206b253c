/*
 * Sends a pairing request to the wallet service and reports the outcome through the use case's
 * callback. The input supplies the base for the wallet URL and the request body. The body is
 * serialized to JSON and posted, and a successful response is wrapped together with the value
 * given at construction.
 */
package com.sylatix.mp.checkout;

import org.json.JSONException;

/**
 * value is not sent; it is passed through unchanged and comes back in the result.
 */
final class PairingExecutor<T> extends UseCase {
    private final SwitchManager urlBuilder;
    final T value;

    PairingExecutor(T value, SwitchManager urlBuilder) {
        this.value = value;
        this.urlBuilder = urlBuilder;
    }

    @Override
    final void execute(Params params) {
        // params must be a PairingInput; any other type fails the cast.
        PairingInput input = (PairingInput) params;
        String checkoutId = input.baseUrl;
        PairingRequestBody pairingRequest = input.request;
        // Forwards errors and failures unchanged and wraps a successful PairingRequest together
        // with value.
        NewServiceCallback requestCallback = new NewServiceCallback() {
            @Override
            public final void onErrorResponse(Object response) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                callback.onErrorResponse(errorResponse);
            }

            @Override
            public final void onFail(MasterpassError error) {
                callback.onFail(error);
            }

            @Override
            public final void onResponse(Object response) {
                PairingRequest pairingResponse = (PairingRequest) response;
                callback.onResponse(new PairingResult(value, pairingResponse));
            }
        };
        // SwitchManager resolves the base passed in to a wallet host, and the fixed pairing path
        // is appended.
        String url = SwitchManager.getWalletUrl(checkoutId) + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/pairing";
        Serializer serializer = new JsonSerializer();
        String responseBody = null;
        // If serialization fails, onFail is reported and execution stops, so the post below
        // does not run.
        try {
            responseBody = serializer.serialize(pairingRequest);
        } catch (JSONException e) {
            new StringBuilder("executeRequest: ").append(e.getLocalizedMessage());
            // Reported as error code 104 with the exception's message.
            requestCallback.onFail(new MasterpassError(104, e.getLocalizedMessage()));
            return;
        }
        // Posted through the switch manager of the shared Analytics instance, with success parsed
        // as PairingRequest and errors as ErrorResponse.
        Analytics.getInstance().switchManager.postRequest(responseBody, url, PairingRequest.class, ErrorResponse.class, requestCallback);
    }

    /**
     * Pairs the caller's value with the parsed pairing response.
     */
    static final class PairingResult<T> implements Response {
        final PairingRequest response;
        final T value;

        PairingResult(T value, PairingRequest response) {
            this.value = value;
            this.response = response;
        }
    }

    /**
     * Carries the base for the wallet URL and the request body to execute.
     */
    static final class PairingInput implements Params {
        final String baseUrl;
        final PairingRequestBody request;

        PairingInput(String baseUrl, PairingRequestBody request) {
            this.baseUrl = baseUrl;
            this.request = request;
        }
    }
}
