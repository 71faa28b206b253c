/*
 * Hosts a web form step of the BIM flow and checks BIM status when the page signals it is done or
 * fails. newInstance stores the URL both in a field and in the arguments. initView restores the
 * URL from the arguments if needed, attaches the clients, loads the page and exposes a JavaScript
 * bridge named "Android". The WebViewClient keeps navigation to the same URL inside the view and
 * opens other URLs in the browser. A main-frame HTTP error or an "Exit" message from the page
 * calls the presenter's tryGetBimStatus.
 */
package com.p97.mfp._v4.ui.fragments.bim.webflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class BIMWebFlowFragment extends BaseBIMFragment<BIMWebFlowPresenter> implements BIMWebFlowView {

    public static final String TAG = BIMWebFlowFragment.class.getSimpleName();

    @BindView(R.id.container)
    protected ConstraintLayout container;
    @BindView(R.id.webview)
    protected WebView webView;
    @BindView(R.id.progressbar)
    protected View progressBar;
    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * When true, shouldOverrideUrlLoading keeps only url in the web view and opens every other URL
     * in the browser; when false, the default WebViewClient handling applies.
     */
    protected boolean redirectToBrowser = true;
    /**
     * Page to load; set by newInstance and also kept in the arguments so initView can recover it.
     */
    protected String url;
    private boolean pageReady;
    private CountDownTimer mTimer;

    protected String getTitle() {
        return Application.getLocalizedString(Application.getLocalizedString("v4_bim_add_account_navbar"));
    }

    @Override
    protected BIMWebFlowPresenter generatePresenter() {
        return new BIMWebFlowPresenter();
    }

    public static BIMWebFlowFragment newInstance(String url) {
        BIMWebFlowFragment fragment = new BIMWebFlowFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        // The arguments survive the fragment being recreated, when the field set above would be
        // null.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The field wins when set; the argument is read only if the field is null, as after
        // recreation.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }

        // Both clients are attached before loadUrl, so the first navigation and its errors reach
        // the handlers below.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Passing true also clears cached disk files, so each visit fetches the form again.
        webView.clearCache(true);
        webView.loadUrl(url);
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
        toolbar.setTitle(getTitle());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches WebAppInterface as window.Android; only postMessage, marked
        // @JavascriptInterface, is callable from script.
        webView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");
        Application.logFireBaseScreenLoaded(getActivity(), "BimWebFormScreen");
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (redirectToBrowser) {
                // A link to exactly the same address as url returns false and loads in place. Any
                // other link, for example an external help page, opens in the browser and returns
                // true, so the web view stays where it is.
                if (url.equals(BIMWebFlowFragment.this.url)) {
                    return false;
                }
                UIUtils.openUrlInBrowser(url, getActivity());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageReady = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page load, redirects and reloads included, passes the container and
            // the second web-view layout to startTransitionAnimation.
            startTransitionAnimation(container, R.layout._v4_fragment_base_webview_2);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("myTag", "onReceivedError");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        // Every HTTP error except 400 on the main page starts a status check; errors from
        // sub-resources like images are ignored.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            if (request.isForMainFrame() && errorResponse.getStatusCode() != 400) {
                getPresenter().tryGetBimStatus();
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public BimActivity getBimActivity() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // BimActivity.
        return (BimActivity) getActivity();
    }

    @Override
    protected int getLayoutRes() {
        // The first layout is shown while loading; onPageFinished moves to the second one.
        return R.layout._v4_fragment_base_webview_1;
    }

    /**
     * Bridge object exposed to the page's JavaScript; its methods are called on a WebView
     * background thread, not the main thread.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Receives messages posted by the web page; "Exit" triggers a BIM status check */
        @JavascriptInterface
        public void postMessage(String message) {
            if ("Exit".equalsIgnoreCase(message)) {
                // Posting to container moves the call onto the main thread, where the status check
                // runs 3000 ms later; "Exit" matches in any letter case.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().tryGetBimStatus();
                    }
                }, 3000);
            }
        }
    }
}
