/*
 * Web view screen that keeps its URL and title in the fragment arguments so both survive
 * recreation. It passes them to the base web view fragment with browser redirection turned off.
 */
package com.p97.mfp._v4.ui.utils;

import android.os.Bundle;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewFragment;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewPresenter;

public class WebViewFragment extends BaseWebviewFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    private String title;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        // Fields are also set directly; they are restored from the arguments if the
        // fragment is recreated.
        fragment.url = url;
        fragment.title = title;
        fragment.redirectToBrowser = false;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fields keep whatever newInstance set, or stay null.
        if (args != null) {
            url = args.getString(ARG_URL);
            title = args.getString(ARG_TITLE);
        }
        // Everything is assigned before super.onCreate runs, so the base class's onCreate already
        // sees these values.
        redirectToBrowser = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected BasePresenter generatePresenter() {
        // Each call builds a fresh base web view presenter; no subclass-specific presenter is
        // used.
        return new BaseWebviewPresenter();
    }
}
