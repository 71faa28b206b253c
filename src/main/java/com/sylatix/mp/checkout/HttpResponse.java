package com.sylatix.mp.checkout;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents an HTTP response
 */
final class HttpResponse {
    final int statusCode;
    /**
     * The stream as taken from the connection; it is not read here.
     */
    final InputStream body;
    /**
     * Read-only; it holds only the first value of each header name.
     */
    final Map<String, String> headers;
    private final long contentLength;
    private final String statusMessage;
    final String contentType;

    /**
     * Creates a new Response instance with the given values
     *
     * @param builder The builder from which to create the response
     */
    HttpResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.contentLength = builder.contentLength;
        this.statusMessage = builder.statusMessage;
        // Copied, so later changes to the builder's map do not reach the response.
        this.headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        this.contentType = builder.contentType;
    }


    /**
     * Builder class used to author {@link HttpResponse} instances
     */
    static final class Builder {
        int statusCode;
        InputStream body;
        /**
         * -1 means an unknown length, matching HttpURLConnection.getContentLength.
         */
        long contentLength = -1L;
        String statusMessage;
        Map<String, String> headers = new HashMap<>();
        String contentType;
    }
}
