package com.obrito.plugin;

/**
 * Callback for a request: parses the response and reports success or error.
 *
 */
public interface Callback<T> {
    /**
     * Turns the raw response into T, which is then passed to onSuccess.
     */
    T parseResponse(ApiResponse response);
    void onSuccess(T response);
    void onError(int code, String message, Exception e);
}
