package com.pelvinex.checkout;

import android.view.View;

/** The checkout button of the page's view: a click answers the page's launch-status request. */
final class ClickListener implements View.OnClickListener {
    private final WebViewBridge.ResultCallback callback;

    ClickListener(WebViewBridge.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onSuccess(Boolean.TRUE);
    }
}
