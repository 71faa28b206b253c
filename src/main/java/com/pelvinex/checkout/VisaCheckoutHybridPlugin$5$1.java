/*
 * Runnable that swaps the merchant's views for a checkout WebView. It sends a local broadcast when
 * the URL was already launched, hides the merchant views, marks the plugin launched and wires
 * keyboard and window callbacks. It then adds the WebView full-size to the layout and removes the
 * loader. All the state it changes lives on the outer plugin, reached through host.this$0.
 */
package com.pelvinex.checkout;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Shows the checkout WebView in place of the merchant view:
 * hides the merchant views, tracks the keyboard and the window callbacks
 * and adds the WebView to the merchant's layout.
 */
final class VisaCheckoutHybridPlugin$5$1 implements Runnable {
    private static long xorKey = -6047498169717915480L;
    private static char[] stringTable = {};
    private VisaCheckoutHybridPlugin$5 host;
    private WebView view;
    private String url;

    VisaCheckoutHybridPlugin$5$1(VisaCheckoutHybridPlugin$5 host, String url, WebView view) {
        this.host = host;
        this.url = url;
        this.view = view;
    }

    @Override
    public final void run() {
        if (VisaCheckoutSdk.isAlreadyLaunched(this.url)) {
            LocalBroadcastManager.getInstance(this.host.this$0.mActivity).sendBroadcast(new Intent(decodeChars(0, (char) 18722, 23).intern()));
        }
        if (this.host.this$0.mHybridPluginViewListener != null) {
            this.host.this$0.mHybridPluginViewListener.hideViews();
        }
        // While this is true, overrideBackButton broadcasts instead of calling clean, and
        // showLoader adds no loader.
        this.host.this$0.isLaunched = true;
        this.host.this$0.keyboardUtils = new LocaleContextWrapper(this.host.this$0.mActivity, this.host.this$0.keyboardToggleListener);
        // onDismiss sets windowListener to null, so after a dismiss it is fetched again from the
        // bridge.
        if (this.host.this$0.windowListener == null && this.host.this$0.mMerchantWebViewBridge != null) {
            this.host.this$0.windowListener = this.host.this$0.mMerchantWebViewBridge.getWindowListener();
        }
        if (this.host.this$0.windowListener != null) {
            this.host.this$0.windowListener.attach(this.host.this$0.mActivity);
            this.host.this$0.windowListener.resume(this.host.this$0.mActivity);
            this.host.this$0.windowListener.pause(this.host.this$0.mActivity);
        }
        this.host.this$0.keyboardUtils = new LocaleContextWrapper(this.host.this$0.mActivity, this.host.this$0.keyboardToggleListener);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard shows.
        this.host.this$0.mActivity.getWindow().setSoftInputMode(16);
        // -1 is MATCH_PARENT for both width and height, so the WebView fills the layout.
        this.host.this$0.mRelativeLayout.addView(this.view, new RelativeLayout.LayoutParams(-1, -1));
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        // hideLoader removes the loader only if it is shown.
        this.host.this$0.hideLoader();
    }

    /**
     * Each output char is the table char XORed with i times xorKey and with key, cut to 16 bits.
     */
    private static String decodeChars(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (stringTable[offset + i] ^ i * xorKey ^ key);
        }
        return new String(chars);
    }
}
