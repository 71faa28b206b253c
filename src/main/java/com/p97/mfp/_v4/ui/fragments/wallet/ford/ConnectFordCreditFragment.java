/*
 * Shows the Ford credit terms page in a WebView and lets the user accept the terms or set up
 * manually. Confirm asks ConnectFordCreditPresenter to record consent, and the presenter answers
 * through showError or showDirectPayBIM. showDirectPayBIM closes this screen and opens BimActivity
 * with the Ford flag and the TenantExtensions passed in through newInstance. Set up manually opens
 * FordDeclineTermsConditionsFragment. The progress bar follows page loading through the
 * WebViewClient.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.TenantExtensions;

public class ConnectFordCreditFragment extends PresenterFragment<ConnectFordCreditPresenter> implements ConnectFordCreditView {

    public static final String TAG = ConnectFordCreditFragment.class.getSimpleName();
    public static final String url = "www.google.com";

    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.webview) WebView webView;
    @BindView(R.id.progressbar) View progressbar;

    public static final String TENANT_EXTENSIONS_KEY = "tenantExtensionsKey";
    private TenantExtensions tenantExtensions;

    /**
     * TenantExtensions travels in the arguments Bundle under TENANT_EXTENSIONS_KEY and is read
     * back in initView; the same key names the extra sent to BimActivity.
     */
    public static Fragment newInstance(TenantExtensions tenantExtensions){
        Fragment f = new ConnectFordCreditFragment();

        final Bundle args = new Bundle();
        args.putParcelable(TENANT_EXTENSIONS_KEY, tenantExtensions);
        f.setArguments(args);

        return f;
    }

    @Override
    protected ConnectFordCreditPresenter generatePresenter() {
        return new ConnectFordCreditPresenter();
    }

    @Override
    protected void initView() {

        // tenantExtensions stays null when the fragment has no arguments, and that null is then
        // passed on to BimActivity.
        tenantExtensions = (getArguments() != null) ? getArguments().getParcelable(TENANT_EXTENSIONS_KEY) : null;

        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Both client fields are set by field initializers during construction, so they exist
        // before initView runs even though they are declared further down.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // The page address comes from the urlFordCohortTermsAndConditions feature preference and
        // is read each time the view is set up.
        webView.loadUrl(Application.getFeaturePreferences().urlFordCohortTermsAndConditions().get());

        Application.logFireBaseScreenLoaded(getActivity(), "ConfirmConnectFordCreditScreen");
    }

    @OnClick(R.id.btnConfirm)
    public void onBtnConfirmClicked() {
        // The outcome arrives later through showError or showDirectPayBIM.
        getPresenter().bimAuditCohortOneAccept();
    }

    @OnClick(R.id.btnSetupManually)
    public void onBtnSetupManuallyClicked() {
        final String FRAGMENT_TAG = FordDeclineTermsConditionsFragment.TAG;
        Fragment fragment = new FordDeclineTermsConditionsFragment();
        // Opens the decline overlay under FordDeclineTermsConditionsFragment.TAG; no decline
        // request is sent until the user confirms there.
        addFragmentWithoutAnimation(fragment, FRAGMENT_TAG);
    }

    @Override
    public void showError(String errorText) {
        // Anchors on this fragment's root view; Snackbar finds a suitable parent from there.
        Snackbar.make(getView(), errorText, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showDirectPayBIM() {
        // popBackStack is asynchronous, so the top entry is popped after this method returns, by
        // which time BimActivity has already been started.
        getFragmentManager().popBackStack();

        Boolean pinFlag = new FeaturePreferences_(getActivity()).featureBimEnrollPinCode().get();
        Intent intent = BimActivity.buildIntent(getMainActivity(), pinFlag);
        intent.putExtra("bimFordFlow", true);
        // The Parcelable cast selects putExtra's Parcelable overload, matching how newInstance
        // stored the object with putParcelable.
        intent.putExtra(TENANT_EXTENSIONS_KEY, (Parcelable) tenantExtensions);
        // Request code 101 is what this fragment's onActivityResult receives when BimActivity
        // returns.
        startActivityForResult(intent, 101);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_connect_ford_credit;
    }

    /**
     * Keeps progressbar in step with page loading: it is shown when a page starts and hidden when
     * the page finishes or an error is reported.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {    // Page is loading
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {  // Page loading finished
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Hides the bar on a failed load too, so it doesn't stay visible when onPageFinished
            // is not reached.
            progressbar.setVisibility(View.GONE);
        }

    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

}
