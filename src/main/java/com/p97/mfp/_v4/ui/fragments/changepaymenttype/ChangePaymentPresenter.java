/*
 * A presenter that forwards attach and detach to BasePresenter, and disposes any held subscription
 * after detaching.
 */
package com.p97.mfp._v4.ui.fragments.changepaymenttype;

import com.p97.mfp._v4.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class ChangePaymentPresenter extends BasePresenter<ChangePaymentMvpView> {

    private Disposable mDisposable;

    @Override
    public void attachView(final ChangePaymentMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        // The base detach runs before the disposal.
        super.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

}
