package com.obrito.plugin;

/**
 * A failed API request: no answer, an answer that is not JSON, or a transport error. Unchecked:
 * callers catch it where they handle a failed request.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
