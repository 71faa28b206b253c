/*
 * Splits work between a background run method and three delivery methods, one per use-case
 * outcome, so an implementation chooses the thread each callback runs on.
 */
package com.sylatix.mp.checkout;

interface TaskExecutor {
    void execute(Runnable runnable);
    <V extends UseCase.Response> void deliverFail(final MasterpassError e, final UseCase.Callback<V> callback);
    <V extends UseCase.Response> void deliverErrorResponse(final ErrorResponse response, final UseCase.Callback<V> callback);
    <V extends UseCase.Response> void deliverResult(final V result, final UseCase.Callback<V> callback);
}
