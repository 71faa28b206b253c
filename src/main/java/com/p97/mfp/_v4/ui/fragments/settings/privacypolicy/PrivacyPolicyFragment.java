/*
 * Shows a web page, whose address comes from the "url" argument set in newInstance, inside a
 * WebView with JavaScript and DOM storage enabled. setupWebView configures the settings and
 * toolbar and reads the argument. setupWebViewLinking then installs the shared webViewClient and
 * webChromeClient and loads url, so initView must run before onViewCreated's loading step. While a
 * page loads, the WebView is hidden behind a progress bar. When redirectToBrowser is set, links
 * that lead away from the loaded address open in the external browser.
 */
package com.p97.mfp._v4.ui.fragments.settings.privacypolicy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class PrivacyPolicyFragment extends PresenterFragment<PrivacyPolicyPresenter> implements PrivacyPolicyMvpView {
    public static final String TAG = PrivacyPolicyFragment.class.getSimpleName();

    @BindView(R.id.webview)
    protected WebView webView;
    @BindView(R.id.progressbar)
    protected View progressBar;
    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    protected String url;

    /**
     * When true, only the fragment's own url loads in place and any other navigation goes to the
     * browser. When false, the WebView's default handling applies.
     */
    protected boolean redirectToBrowser = true;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: with url set to the policy page, loading that page returns false and it
            // shows in the WebView. Tapping a link to another address opens that address via
            // UIUtils and returns true, so the WebView stays on the policy page. The match is
            // exact String equality, so a redirect or a differing trailing slash counts as another
            // address.
            if (redirectToBrowser) {
                if (url.equals(PrivacyPolicyFragment.this.url)) {
                    return false;
                }
                UIUtils.openUrlInBrowser(url, getMainActivity());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start hides the WebView and shows the progress bar. onPageFinished and
            // onReceivedError both reverse this, so a load error does not leave the progress bar
            // on screen.
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    protected void initView() {
        setupWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebViewLinking();
    }

    private void setupWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        toolbar.setTitle(Application.getLocalizedString("v4_privacy_policy_title"));
        toolbar.setNavigationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popBackStackImmediate pops this fragment at once rather than queuing the pop.
                getFragmentManager().popBackStackImmediate();
            }
        });

        readArgs(getArguments());
    }

    private void setupWebViewLinking() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the clients that onPause removed. On the first resume they are set again
        // after setupWebViewLinking has already set them.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The clients are cleared on pause and set again in onResume.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
    }

    public static PrivacyPolicyFragment newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public void readArgs(Bundle arguments) {
        // A bundle without a "url" key leaves url null. arguments itself must be non-null, as it
        // is when the fragment is created through newInstance.
        url = arguments.getString("url");
    }

    @Override
    protected PrivacyPolicyPresenter generatePresenter() {
        return new PrivacyPolicyPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_base_webview;
    }

}
