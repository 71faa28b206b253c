package com.p97.mfp._v4.ui.fragments.base.baseterms;

import com.p97.mfp._v4.ui.base.BasePresenter;

/**
 * Presenter base for terms-and-conditions screens, with no behavior of its own.
 */
public class BaseTermsAndConditionsPresenter<T extends BaseTermsAndConditionsMvpView> extends BasePresenter<T> {

    public BaseTermsAndConditionsPresenter() {
    }
}
