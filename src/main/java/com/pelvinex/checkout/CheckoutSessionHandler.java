package com.pelvinex.checkout;

/** The page asks for the launch in progress: answered with its request id, or an error when none is. */
final class CheckoutSessionHandler implements WebViewBridge.MessageHandler {
    private final WebCheckoutPresenter presenter;
    private final ManualCheckoutSession session;

    CheckoutSessionHandler(WebCheckoutPresenter presenter, ManualCheckoutSession session) {
        this.presenter = presenter;
        this.session = session;
    }

    @Override
    public final void handle(BridgeMessage message, WebViewBridge.ResultCallback callback) throws Exception {
        String requestId = presenter.getRequestId();
        if (requestId == null) {
            callback.onError("no checkout launched");
        } else {
            callback.onSuccess(requestId);
        }
    }
}
