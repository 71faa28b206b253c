/*
 * Builds a full-screen FrameLayout holding a centered, hidden ProgressBar, registers itself with
 * VisaCheckoutSdk on every resume, and lets callers place a web view under the loader and show or
 * hide the loader. addView and the loader methods use fields set in onCreate, so they work only
 * after onCreate has run.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The screen a checkout page shows in: the session's web view, with a loader over it while pages load. */
public class CheckoutWebViewActivity extends Activity {

    private FrameLayout container;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        loader = new ProgressBar(this);
        loader.setVisibility(View.GONE);
        // The loader is added first and centered; web views added later go in at index 0, behind
        // it.
        container.addView(loader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so VisaCheckoutSdk is handed this activity
        // again after the screen comes back to the front.
        VisaCheckoutSdk.setActivity(this);
    }

    final void addView(WebView webView) {
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so it is detached from its old container first.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Index 0 draws the web view first, so the loader stays on top of it and remains visible
        // when shown.
        container.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    final void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    final void hideLoader() {
        loader.setVisibility(View.GONE);
    }
}
