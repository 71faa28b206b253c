package com.pelvinex.checkout;

import android.content.Context;
import android.webkit.WebView;

/** The web view a manual checkout's page runs in. */
final class CheckoutWebView2 extends WebView {

    CheckoutWebView2(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Lays the view out again after the checkout activity took the screen. */
    void relayout() {
        requestLayout();
        invalidate();
    }
}
