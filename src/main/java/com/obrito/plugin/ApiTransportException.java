package com.obrito.plugin;

/**
 * The exception the transport layer (BaseApiRequest and its connections) throws.
 */
public class ApiTransportException extends ApiException {

    public ApiTransportException(String message) {
        super(message);
    }

    public ApiTransportException(Throwable cause) {
        super(cause);
    }
}
