/*
 * The presenter for the filter screen. Attaching and detaching just pass to BasePresenter, and
 * loadSearchData does nothing beyond checkViewAttached.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import com.p97.mfp._v4.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class FilterPresenter extends BasePresenter<FilterMVPView> {

    private Disposable mDisposable;


    @Override
    public void attachView(FilterMVPView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void loadSearchData() {
        checkViewAttached();
    }
}
