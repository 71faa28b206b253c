/*
 * Presenter for the car wash screen whose only addition is disposing mDisposable on detach, after
 * the base detach runs.
 */
package com.p97.mfp._v4.ui.fragments.carwash;

import com.p97.mfp._v4.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class CarWashPresenter extends BasePresenter<CarWashMvpView> {

    private Disposable mDisposable;

    @Override
    public void attachView(CarWashMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();

        if (mDisposable != null)
            mDisposable.dispose();
    }
}
