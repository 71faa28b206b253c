/*
 * Opens a given URL in the shared web-view screen under the fixed title "Reset Credentials", using
 * the plain base presenter. Web settings are adjusted so the page fits the screen.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import android.os.Bundle;

import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewFragment;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewPresenter;

public class FordResetCredentialsFragment extends BaseWebviewFragment<BaseWebviewPresenter> {
    public static String TAG = FordResetCredentialsFragment.class .getName();
    private static final String ARG_URL = "url";

    public static FordResetCredentialsFragment newInstance(String url) {
        FordResetCredentialsFragment fragment = new FordResetCredentialsFragment();
        // Also kept in arguments, so it is restored after the fragment is recreated.
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that url is already set while the base class creates
        // itself.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseWebviewPresenter generatePresenter() {
        return new BaseWebviewPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Applied after the base setup; together these let the page use its own wide viewport and
        // start zoomed out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    protected String getTitle() {
        return "Reset Credentials";
    }
}
