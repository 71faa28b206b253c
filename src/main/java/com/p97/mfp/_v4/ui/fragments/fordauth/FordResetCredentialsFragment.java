package com.p97.mfp._v4.ui.fragments.fordauth;

import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewFragment;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewPresenter;

/**
 * Web page for resetting credentials; the url must be passed through newInstance.
 */
public class FordResetCredentialsFragment extends BaseWebviewFragment<BaseWebviewPresenter> {
    public static String TAG = FordResetCredentialsFragment.class .getName();

    public static FordResetCredentialsFragment newInstance(String url) {
        FordResetCredentialsFragment fragment = new FordResetCredentialsFragment();
        // Assigned directly rather than through arguments, so it is not restored after the
        // fragment is recreated.
        fragment.url = url;
        return fragment;
    }

    @Override
    protected BaseWebviewPresenter generatePresenter() {
        return new BaseWebviewPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Together these make the page fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    protected String getTitle() {
        return "Reset Credentials";
    }
}
