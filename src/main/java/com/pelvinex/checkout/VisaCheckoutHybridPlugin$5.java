package com.pelvinex.checkout;

import android.webkit.WebView;

/** The plugin's launch listener: shows the checkout URL on the UI thread (VisaCheckoutHybridPlugin$5$1). */
final class VisaCheckoutHybridPlugin$5 implements VisaCheckoutHybridPlugin.LaunchListener {
    final VisaCheckoutHybridPlugin this$0;

    VisaCheckoutHybridPlugin$5(VisaCheckoutHybridPlugin plugin) {
        this.this$0 = plugin;
    }

    @Override
    public final void onLaunchUrl(WebView webViewToUse, String url) {
        this$0.mActivity.runOnUiThread(new VisaCheckoutHybridPlugin$5$1(this, url, webViewToUse));
    }
}
