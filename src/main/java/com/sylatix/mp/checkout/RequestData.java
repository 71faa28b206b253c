package com.sylatix.mp.checkout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents an immutable request
 */
final class RequestData {
    final String url;
    final String method;
    final Map<String, String> headers;
    final ByteBody body;

    /**
     * Creates a new instance of a request instance, taking into account
     * the supplied builder instance
     *
     * @param builder The builder instance to use
     */
    private RequestData(RequestBuilder builder) {
        url = builder.url;
        method = builder.method;
        // The map is also wrapped read-only, so neither the builder nor callers can change a built
        // request's headers.
        headers = Collections.unmodifiableMap(new HashMap<>(builder.headers)); // defensive copy
        // The body is shared, not copied; null means no body is written.
        body = builder.body;
    }

    /**
     * Builder class to construct Request instances
     */
    static final class RequestBuilder {
        String url;
        String method;
        Map<String, String> headers = new HashMap<>();
        ByteBody body;

        final RequestBuilder setHeaders(Map<String, String> headers) {
            // Replaces any headers set earlier instead of merging them.
            this.headers = new HashMap<>(headers); // defensive copy
            return this;
        }

        final RequestData build() {
            return new RequestData(this);
        }

    }
}
