/*
 * Presenter for the security screen that keeps no state; attachView and detachView only forward to
 * BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.settings.security;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class SecurityPresenter extends BasePresenter<SecurityMvpView> {

    @Override
    public void attachView(SecurityMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
