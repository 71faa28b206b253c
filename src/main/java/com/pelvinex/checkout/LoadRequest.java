/*
 * Holds the five values a web view load needs. They are set once in the constructor and read back
 * through getters, with no checks or defaults.
 */
package com.pelvinex.checkout;

import java.util.Map;

/** What a session's web view loads: the URL, method, headers, POST data and user agent. */
class LoadRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] postData;
    private final String userAgent;

    /**
     * Any argument may be null. The map and byte array are kept as given, so the getters hand back
     * the same objects.
     */
    LoadRequest(String url, String method, Map<String, String> headers, byte[] postData, String userAgent) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.postData = postData;
        this.userAgent = userAgent;
    }

    String getUrl() {
        return url;
    }

    String getMethod() {
        return method;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    byte[] getPostData() {
        return postData;
    }

    String getUserAgent() {
        return userAgent;
    }
}
