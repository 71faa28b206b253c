package com.pelvinex.checkout;

/** A signed-in checkout session: its id, the URL it continues at, the user agent and whether its flag is set. */
final class CheckoutSession {
    final String sessionId;
    final String url;
    final String userAgent;
    final boolean flagSet;

    CheckoutSession(String sessionId, String url, String userAgent, boolean flagSet) {
        this.sessionId = sessionId;
        this.url = url;
        this.userAgent = userAgent;
        this.flagSet = flagSet;
    }
}
