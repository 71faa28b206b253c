package com.pelvinex.checkout;

import org.json.JSONObject;

/** The page reports how the checkout ended: the summary goes to the session on the UI thread. */
final class SummaryHandler implements WebViewBridge.MessageHandler {
    final WebViewBridge2 bridge;

    SummaryHandler(WebViewBridge2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void handle(BridgeMessage message, WebViewBridge.ResultCallback callback) throws Exception {
        Object payload = message.getPayload();
        VisaPaymentSummary summary = new VisaPaymentSummary(payload instanceof JSONObject ? (JSONObject) payload : new JSONObject());
        bridge.getActivity().runOnUiThread(new SummaryRunnable(this, summary));
        callback.onSuccess(null);
    }
}
