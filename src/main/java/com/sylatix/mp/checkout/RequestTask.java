/*
 * Adapts ServiceApi.sendCardRequest to the UseCase callback model. execute passes the OTP request
 * and its path through and relays each of the three outcomes to the use case's inherited callback.
 * A successful MaskedOtp is wrapped in SuccessResult before it is relayed.
 */
package com.sylatix.mp.checkout;

/**
 * Use case that sends a request through the given {@link ServiceApi} and reports the outcome to its callback.
 */
final class RequestTask extends UseCase<RequestTask.RequestArgs, RequestTask.SuccessResult> {

    private ServiceApi requestSender;

    RequestTask(ServiceApi requestSender) {
        this.requestSender = requestSender;
    }

    @Override
    protected final void execute(RequestArgs requestArgs) {
        ServiceApi serviceApi = requestSender;
        OtpRequest request = requestArgs.request;
        String requestName = requestArgs.requestName;

        // requestName is used as the request path, which the sender posts to without encryption.
        // Errors and failures are forwarded unchanged.
        serviceApi.sendCardRequest(request, requestName, new NewServiceCallback<MaskedOtp, ErrorResponse>() {

            @Override
            public final void onFail(MasterpassError error) {
                callback.onFail(error);
            }

            @Override
            public final void onErrorResponse(ErrorResponse error) {
                callback.onErrorResponse(error);
            }

            @Override
            public final void onResponse(MaskedOtp response) {
                callback.onResponse(new SuccessResult(response));

            }
        });

    }

    static final class RequestArgs implements UseCase.Params {

        final OtpRequest request;
        final String requestName;
        RequestArgs(OtpRequest request, String requestName) {
            this.request = request; this.requestName = requestName;
        }

    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the RequestTask that
     * created it.
     */
    final class SuccessResult implements UseCase.Response {

        final MaskedOtp response;

        SuccessResult(MaskedOtp response) {
            this.response = response;
        }

    }
}
