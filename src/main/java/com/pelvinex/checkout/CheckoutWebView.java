package com.pelvinex.checkout;

import android.webkit.WebView;

/** The checkout web view a merchant's page opened. */
final class CheckoutWebView {
    private final WebView webView;

    CheckoutWebView(WebView webView) {
        this.webView = webView;
    }

    WebView getWebView() {
        return webView;
    }
}
