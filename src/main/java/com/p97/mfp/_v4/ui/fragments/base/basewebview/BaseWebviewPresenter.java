/*
 * Presenter base for web view screens, adding nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.base.basewebview;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class BaseWebviewPresenter<T extends BaseWebviewMvpView> extends BasePresenter<T> {


    public BaseWebviewPresenter() {
    }
}
