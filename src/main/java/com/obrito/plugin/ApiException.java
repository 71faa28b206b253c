package com.obrito.plugin;

/**
 * A failed API request: no answer, an answer that is not JSON, or a transport error.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
