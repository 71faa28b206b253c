package com.obrito.plugin;

import com.google.gson.JsonObject;

/**
 * An API request which can be executed synchronously or asynchronously.
 */
public class SyfRequest<T> {

    private final ApiRequest request;

    private final JsonObjectParser<T> parser;

    /**
     * Creates a new API request that will execute the given request and receive a response of type T.
     *
     * @param request an API request to execute
     * @param parser the parser converting the JSON response to T
     */
    SyfRequest (ApiRequest request, JsonObjectParser<T> parser) {
        // Both arguments are required. A null request or parser fails right away instead of at
        // execution time.
        if (request == null || parser == null) {
            throw new IllegalArgumentException();
        }

        this.request = request;
        this.parser = parser;
    }

    /**
     * Cancels the underlying request.
     */
    public void cancel () {
        request.cancel();
    }

    public SyfRequest<T> make() {
        // With no callback the request still runs in the background, but the result and any error
        // are dropped.
        return make(null);
    }

    /**
     * Executes the request and returns the result asynchronously.
     *
     * @param callback
     * @return the request which has been asynchronously executed
     *
     */
    public SyfRequest<T> make (final SyfCallback<T> callback) {
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                deliverResult(callback);
            }
        });

        return this;
    }

    /**
     * Executes the request and returns the result synchronously.
     *
     * @return the parsed response, or null if there was no response
     * @throws Exception if a problem occurs with the API call
     */
    public T getNow () throws Exception {
        // Calls from the main thread fail before any network work begins, so getNow can only block
        // a background thread.
        if (UiThread.isMainThread()){
            throw new IllegalStateException("Operation can not be on the main thread");
        } else {
            final JsonObject responseAsJson = request.fetch();

            // A null response is returned as null, not thrown. deliverResult then turns it into a
            // failure.
            if (responseAsJson == null) {
                return null;
            }

            return parser.parse(responseAsJson);
        }
    }

    /**
     * Utility function to handle the task of synchronously executing the request and delivering the
     * parsed result to the callback on the UI thread. If the callback is null, the result is discarded,
     * and this method is essentially a NOP.
     *
     * @param callback the callback for the request
     */
    private void deliverResult (final SyfCallback<T> callback) {
        T result = null;
        Exception error = null;

        try {
            result = getNow();
        } catch (Exception e) {
            error = e;
        }

        // Execution has already happened by this point. A null callback discards the result only
        // after the request has run.
        if (callback == null) {
            return;
        }

        // A null parse result is treated as failure, so onComplete never receives null. Both
        // outcomes are posted to the UI thread.
        if (error != null) {
            // delegate the failure to the callback
            deliverFailure(callback, error);
        } else if (result == null) {
            // delegate the inability to parse the response to the callback
            deliverFailure(callback, new Exception("Unable to parse response"));
        } else {
            final T value = result;

            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(value);
                }
            });
        }
    }

    /**
     * Utility routine to deliver an error to the given callback on the UI thread.
     */
    private void deliverFailure (final SyfCallback<T> callback, final Exception error) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
