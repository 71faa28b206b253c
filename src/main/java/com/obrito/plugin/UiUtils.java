/*
 * Android UI helpers: WebView setup with a client that keeps web pages inside and sends other link
 * schemes to the system, a chrome client that drives a progress bar, color scaling, dp to pixel
 * conversion, measure-spec and detach helpers, and status and action bar heights with fallbacks.
 * setupWebView installs LinkWebViewClient, so the link routing applies to every web view
 * configured there. The dp conversions use the system display metrics, not a given context's
 * resources.
 */
package com.obrito.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.net.URISyntaxException;
import java.util.Locale;

public class UiUtils {

    public static class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps http and https loads in the web view; every other scheme is
            // handled here.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if (url.startsWith("intent://")) {
                    launchIntentUri(view.getContext(), url);
                    return true;
                }
                // Hand any other scheme to the system
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no app handles the scheme, the link is dropped without a crash.
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SypiLogger.logException(e);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, sets the body's text color to the configured font_color value,
            // which is inserted into the script as is.
            final String js = String.format(Locale.US, "javascript:(function(){document.body.style.color='%s';})()", SypiConfig.getInstance().getString("font_color") );
            view.loadUrl(js);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            SypiLogger.errorTagged("sypi", String.format(Locale.US, "webview-error [%d] %s", errorCode, description));
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        private void launchIntentUri(Context context, String intentUriStr) {
            Intent intent;
            try {
                intent = Intent.parseUri(intentUriStr, Intent.URI_INTENT_SCHEME);
                if (intent == null) {
                    return;
                }
            } catch (URISyntaxException e) {
                SypiLogger.logException(e);
                return;
            }
            // Limits the parsed intent to browsable activities and removes any explicit component
            // and selector, so it resolves only by its action, data and categories.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Starting only after a successful resolve avoids ActivityNotFoundException; a link
            // that no app matches is dropped without notice.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void setupWebView(final ViewGroup parent, WebView webView) {
        if (parent == null || webView == null) {
            return;
        }

        // Transparent, so the parent's background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE loads content from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting the web view's touch events
                parent.requestDisallowInterceptTouchEvent(true);
                // Returning false lets the web view still handle the event itself.
                return false;
            }
        });

        webView.setWebViewClient(new LinkWebViewClient());
    }

    public static class ProgressWebChromeClient extends WebChromeClient {
        /**
         * Progress updates are ignored until this is set.
         */
        public ProgressBar progressBar = null;

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progressBar == null) {
                return;
            }
            // The bar is shown for any progress below 100 and hidden once progress reaches 100.
            if (progress < 100 && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scales each RGB channel, keeps alpha and caps channels at 255. For example, red 200 at
     * percent 1.5 gives 300, capped to 255, and at 0.5 gives 100.
     */
    public static int scaleColor(final int color, final float percent) {
        final int alpha = Color.alpha(color);
        final int red = Math.round(Color.red(color) * percent);
        final int green = Math.round(Color.green(color) * percent);
        final int blue = Math.round(Color.blue(color) * percent);
        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    public static DisplayMetrics getSystemDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPxWithMetrics(final DisplayMetrics metrics, final float dp) {
        // With density 2.0, 25 dp becomes 50 px.
        return dp * metrics.density;
    }

    public static float dpToPx(final float dp) {
        return dpToPxWithMetrics(getSystemDisplayMetrics(), dp);
    }

    public static int extractSpecSize(int spec) {
        int ret = View.MeasureSpec.getSize(spec);
        return ret < 0 ? 0 : ret;
    }

    public static void removeFromParent(View detachee) {
        // Any failure is swallowed, including a null view or a parent that is a ViewParent but not
        // a ViewGroup; in the latter case the view stays attached.
        try {
            ViewGroup parent = (ViewGroup) detachee.getParent();
            if (parent == null) {
                return;
            }
            parent.removeView(detachee);
        } catch (Throwable t) {
            return;
        }
    }

    public static int getStatusBarHeight(final Context context) {
        final Activity activity = SynchronyCore.getActivity(context);
        if (activity == null) {
            // With no activity, and again when the platform dimension is missing, the height falls
            // back to 25 dp, which is 75 px at density 3.0.
            return (int) dpToPxWithMetrics(getSystemDisplayMetrics(), 25);
        }

        final Resources res = activity.getResources();
        // Looks up the platform's status_bar_height dimension by name; 0 means it was not found.
        final int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return (int) dpToPxWithMetrics(getSystemDisplayMetrics(), 25);
    }

    public static int getActionBarHeight(final Context context) {
        if (context == null) {
            // A null context, or a theme that cannot resolve actionBarSize, falls back to 56 dp,
            // which is 112 px at density 2.0.
            return (int) dpToPxWithMetrics(getSystemDisplayMetrics(), 56);
        }

        final TypedValue tv = new TypedValue();
        if (context.getTheme() != null && !context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return (int) dpToPxWithMetrics(getSystemDisplayMetrics(), 56);
        }
        // The resolved dimension is converted with the system metrics, not the context's.
        return TypedValue.complexToDimensionPixelSize(tv.data, getSystemDisplayMetrics());
    }
}
