package com.pelvinex.checkout;

/** The checkout page's URL: the environment's host (else the base URL) and the page path. */
final class CheckoutUrlBuilder {

    private CheckoutUrlBuilder() {
    }

    static String build(String baseUrl, String environment, String path) {
        String host = environment != null && !environment.isEmpty() ? environment : baseUrl;
        return host + path;
    }
}
