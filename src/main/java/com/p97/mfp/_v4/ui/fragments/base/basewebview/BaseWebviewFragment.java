/*
 * Shows a page in an in-app WebView beneath a toolbar whose title comes from the subclass.
 * initView sets up the window, toolbar and WebView settings once views are bound. onResume
 * attaches both clients and loads url, and onPause detaches them, so a subclass must set url
 * before the fragment resumes. While redirectToBrowser is true, navigation to any address other
 * than url goes to the external browser. Each finished page load triggers a transition of the
 * container to a second layout.
 */
package com.p97.mfp._v4.ui.fragments.base.basewebview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

public abstract class BaseWebviewFragment <P extends BaseWebviewPresenter> extends PresenterFragment<P> {

    public static final String TAG = BaseWebviewFragment.class.getSimpleName();

    /**
     * When true, links other than url open in the external browser instead of the WebView; a
     * subclass may clear it to keep all navigation inside the app.
     */
    protected boolean redirectToBrowser = true;
    /**
     * Loaded on every onResume and compared by exact string equality in shouldOverrideUrlLoading,
     * so an address differing only by a trailing slash or query counts as a different page.
     */
    protected String url;

    @BindView(R.id.container)
    protected ConstraintLayout container;

    @BindView(R.id.webview)
    protected WebView webView;

    @BindView(R.id.progressbar)
    protected View progressBar;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    protected abstract String getTitle();

    @Override
    protected void initView(){
        // Resize mode shrinks the layout when the soft keyboard appears so focused form fields
        // stay visible; skipped when the fragment has no activity.
        if(getActivity()!=null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);

        toolbar.setTitle(getTitle());
        // The back arrow pops this fragment synchronously rather than finishing the activity.
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStackImmediate());

        // DOM storage and JavaScript are turned on, and scripts may open windows without a user
        // gesture.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clients are attached again here because onPause removes them; calling loadUrl on each
        // resume reloads url, for example after returning from the browser.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }


    @Override
    public void onPause() {
        super.onPause();
        // With the clients removed, page callbacks such as the finish transition do not run while
        // the fragment is paused.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (redirectToBrowser) {
                // Returning false lets the WebView load url itself; returning true cancels the
                // in-app load after passing the address to the browser.
                if (url.equals(BaseWebviewFragment.this.url)) {
                    return false;
                } else {
                    UIUtils.openUrlInBrowser(url, getContext());
                    return true;
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished load, including pages reached by in-app navigation when
            // redirectToBrowser is false.
            startTransitionAnimation(container,R.layout._v4_fragment_base_webview_2);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };


    @Override
    protected int getLayoutRes() {
        // First layout to be inflated; the second layout is used only by the transition after a
        // page finishes.
        return R.layout._v4_fragment_base_webview_1;
    }
}
