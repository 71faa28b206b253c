package com.pelvinex.checkout;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A bridge that owns its web view: the handlers by message name, the presenter state, the request
 * id of the launch in progress and the token the page hands over.
 */
abstract class BaseWebClient extends WebViewBridge {

    private final WebView webView;
    private final Map<String, WebViewBridge.MessageHandler> handlers = new HashMap<>();
    private PresenterStates.ResumedState state;
    private String requestId;
    private long loadedAt = Long.MAX_VALUE;
    private long shownAt = Long.MAX_VALUE;
    String token;

    BaseWebClient(WebView webView) {
        this.webView = webView;
    }

    protected abstract String getUserAgent();

    @Override
    protected Map<String, WebViewBridge.MessageHandler> getHandlers() {
        return handlers;
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    /** The page's script object: its name is one of the hidden strings, not decoded, so none is named. */
    @Override
    protected String getJsObjectName() {
        return null;
    }

    final void setState(PresenterStates.ResumedState state) {
        this.state = state;
    }

    final PresenterStates.ResumedState getState() {
        return state;
    }

    /** The page's own URL; the checkout host comes from the profile's environment. */
    final String getBaseUrl() {
        return webView.getUrl() != null ? webView.getUrl() : "";
    }

    final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    final String getRequestId() {
        return requestId;
    }

    /** When the checkout activity loaded and showed its page (Long.MAX_VALUE when unknown). */
    final void reportTimings(long loadedAt, long shownAt) {
        this.loadedAt = loadedAt;
        this.shownAt = shownAt;
    }

    /** A finished checkout: the next launch starts a new request. */
    final void resetSession() {
        requestId = null;
        token = null;
    }

    void onReset() {
        resetSession();
    }

    void close() {
        onReset();
    }
}
