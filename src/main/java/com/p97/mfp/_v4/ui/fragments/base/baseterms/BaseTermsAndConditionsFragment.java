package com.p97.mfp._v4.ui.fragments.base.baseterms;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

/**
 * Base for screens that show terms and conditions in a WebView with a confirm panel below. The
 * subclass sets url before onResume and handles R.id.button_confirm_terms, setting
 * isTermsConfirmed when the user agrees.
 */
public abstract class BaseTermsAndConditionsFragment<P extends BaseTermsAndConditionsPresenter> extends PresenterFragment<P>
        implements BaseTermsAndConditionsMvpView {

    protected String url;
    protected boolean isTermsConfirmed = false;

    @BindView(R.id.container)
    protected ConstraintLayout container;

    @BindView(R.id.webview)
    protected WebView webView;

    @BindView(R.id.progressbar)
    protected View progressBar;

    @BindView(R.id.textview_confirm_terms_title)
    protected TextView confirmTitle;

    @BindView(R.id.button_confirm_terms)
    protected TextView confirmButton;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    protected abstract String getTitle();

    protected abstract String getConfirmTitleText();

    protected abstract String getConfirmButtonText();

    @Override
    protected void initView() {
        toolbar.setTitle(getTitle());
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
        confirmTitle.setText(getConfirmTitleText());
        confirmButton.setText(getConfirmButtonText());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.setWebViewClient(null);
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the terms page itself stays in the WebView; its links open in the browser.
            if (url.equals(BaseTermsAndConditionsFragment.this.url)) {
                return false;
            }
            UIUtils.openUrlInBrowser(url, getContext());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page and the confirm panel once the terms have loaded.
            startTransitionAnimation(container, R.layout._v4_fragment_base_terms_and_conditions_3);
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_base_terms_and_conditions_1;
    }
}
