package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

/**
 * Bridges the merchant's own web view to the checkout: a configure message names the checkout URL,
 * which the launch listener shows; dismissing and destroying give the web view back.
 */
final class MerchantWebBridge {
    private final WebView merchantWebView;
    private final VisaCheckoutHybridPlugin.LoaderListener loaderListener;
    private VisaCheckoutHybridPlugin.LaunchListener launchListener;
    private VisaCheckoutHybridPlugin.DismissListener dismissListener;
    private CheckoutWebView checkoutWebView;
    private final BaseFragment2.WebViewLifecycle windowListener = new BaseFragment2.WebViewLifecycle() {
        @Override
        public void attach(Activity activity) {
        }

        @Override
        public void resume(Activity activity) {
            merchantWebView.onResume();
        }

        @Override
        public void pause(Activity activity) {
            merchantWebView.onPause();
        }
    };

    MerchantWebBridge(WebView webView, VisaCheckoutHybridPlugin.LoaderListener loaderListener) {
        this.merchantWebView = webView;
        this.loaderListener = loaderListener;
    }

    void setLaunchListener(VisaCheckoutHybridPlugin.LaunchListener launchListener) {
        this.launchListener = launchListener;
    }

    void setDismissListener(VisaCheckoutHybridPlugin.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    BaseFragment2.WebViewLifecycle getWindowListener() {
        return windowListener;
    }

    CheckoutWebView getCheckoutWebView() {
        return checkoutWebView;
    }

    /** The configure message carries the checkout URL (its obj), opened in a web view of its own over the merchant's. */
    void handleConfigure(Message message) {
        if (!(message.obj instanceof String) || launchListener == null) {
            return;
        }
        checkoutWebView = new CheckoutWebView(new CheckoutWebView2(merchantWebView.getContext()));
        checkoutWebView.getWebView().loadUrl((String) message.obj);
        launchListener.onLaunchUrl(checkoutWebView.getWebView(), (String) message.obj);
    }

    void destroy() {
        if (checkoutWebView != null && dismissListener != null) {
            dismissListener.onDismiss(checkoutWebView.getWebView());
        }
        checkoutWebView = null;
    }
}
