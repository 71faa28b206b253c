/*
 * A Callback that ignores every response: parsing yields null, and the success and error hooks do
 * nothing.
 */
package com.obrito.plugin;

public class EmptyCallback implements Callback {
    @Override
    public Object parseResponse(ApiResponse apiResponse) {
        return null;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(int responseCode, String error, Exception originatingException) {

    }
}
