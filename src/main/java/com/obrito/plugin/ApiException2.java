package com.obrito.plugin;

/**
 * The exception the transport layer (BaseApiRequest and its connections) throws.
 */
public class ApiException2 extends ApiException {

    public ApiException2(String message) {
        super(message);
    }

    public ApiException2(Throwable cause) {
        super(cause);
    }
}
