/*
 * Static helpers: getActivity walks a web view's context wrappers to find the Activity behind it,
 * and buildUserAgent reads the web view's user agent, falling back to the system default.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The activity behind a web view, and the user agent the checkout pages are loaded with. */
final class ContextUtils {

    private ContextUtils() {
    }

    static Activity getActivity(WebView webView) {
        Context context = webView.getContext();
        // Each pass steps one wrapper inward; the loop ends at the first context that is not a
        // ContextWrapper, and getActivity then returns null, as for a web view built on the
        // application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof MutableContextWrapper
                    ? ((MutableContextWrapper) context).getBaseContext()
                    : ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static String buildUserAgent(WebView webView, boolean desktop) {
        String agent = webView.getSettings().getUserAgentString();
        // When the settings report no user agent, the platform's default agent for this context is
        // used instead.
        if (agent == null) {
            agent = WebSettings.getDefaultUserAgent(webView.getContext());
        }
        return agent;
    }
}
