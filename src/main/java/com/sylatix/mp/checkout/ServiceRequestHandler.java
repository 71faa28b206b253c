/*
 * Adapts a config request on the service to the use case callback. execute unwraps the request
 * from a RequestAction, sends it, and passes error responses, failures and responses to the
 * callback inherited from the base class, wrapping each response in a ResponseResult.
 */
package com.sylatix.mp.checkout;

final class ServiceRequestHandler extends UseCase {
    private final ServiceApi service;

    ServiceRequestHandler(ServiceApi serviceApi) {
        this.service = serviceApi;
    }

    @Override
    final void execute(Params requestAction) {
        // requestAction must be a RequestAction, and the service must return an AddCardResponse or
        // an ErrorResponse. Each is cast without a check, so any other type throws
        // ClassCastException.
        service.sendConfigRequest(((RequestAction) requestAction).request, new NewServiceCallback() {
            @Override
            public final void onErrorResponse(Object serviceErrorResponse) {
                callback.onErrorResponse((ErrorResponse) serviceErrorResponse);
            }

            @Override
            public final void onFail(MasterpassError masterpassError) {
                callback.onFail(masterpassError);
            }

            @Override
            public final void onResponse(Object serviceResponse) {
                callback.onResponse(new ResponseResult((AddCardResponse) serviceResponse));
            }
        });
    }

    static final class RequestAction implements Params {
        final AddCardRequest request;

        RequestAction(AddCardRequest checkoutRequest) {
            this.request = checkoutRequest;
        }
    }

    static final class ResponseResult implements Response {
        final AddCardResponse response;

        ResponseResult(AddCardResponse serviceResponse) {
            this.response = serviceResponse;
        }
    }
}
