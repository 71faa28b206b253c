/*
 * Stands between a use case and its caller's callback: each of the three outcomes is handed to the
 * TaskRunner's executor, which decides the thread the real callback runs on.
 */
package com.sylatix.mp.checkout;

final class CallbackWrapper<V extends UseCase.Response> implements UseCase.Callback {

    private final UseCase.Callback<V> callback;
    private final TaskRunner dispatcher;

    CallbackWrapper(final UseCase.Callback<V> callback, final TaskRunner dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onFail(final MasterpassError e) {
        dispatcher.executor.deliverFail(e, callback);
    }

    @Override
    public final void onErrorResponse(final ErrorResponse response) {
        dispatcher.executor.deliverErrorResponse(response, callback);
    }

    @Override
    public final void onResponse(final Object o) {
        // The cast is unchecked: V is erased, so only the UseCase.Response bound is checked here.
        final V v = (V) o;
        dispatcher.executor.deliverResult(v, callback);
    }
}
