package com.pelvinex.checkout;

import java.util.Map;

/** The load request the checkout fragment builds from a page's payload (createAlert); the same thing as LoadRequest. */
class AlertDialog2 extends LoadRequest {
    AlertDialog2(String url, String method, Map<String, String> headers, byte[] postData, String userAgent) {
        super(url, method, headers, postData, userAgent);
    }
}
