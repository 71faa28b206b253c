package com.p97.mfp._v4.ui.base;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base MVP activity: the presenter comes from getPresenter() (created by the subclass on first use)
 * and is attached to this activity once the layout is set and bound, and detached on destroy, when
 * the activity's own subscriptions (compositeDisposable) are cleared too.
 */
public abstract class PresenterActivity<V extends MVPView, P extends BasePresenter> extends BaseMvpActivity implements MVPView {

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected abstract P getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().attachView(this);
    }

    @Override
    protected void onDestroy() {
        getPresenter().detachView();
        compositeDisposable.clear();
        super.onDestroy();
    }
}
