package com.p97.mfp._v4.ui.utils;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewFragment;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewPresenter;

public class WebViewFragment extends BaseWebviewFragment {

    private String title;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        // Fields are set directly rather than through arguments, so they are not restored if the
        // fragment is recreated.
        fragment.url = url;
        fragment.title = title;
        // Keeps links inside this web view instead of handing them to the browser.
        fragment.redirectToBrowser = false;
        return fragment;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BaseWebviewPresenter();
    }
}
