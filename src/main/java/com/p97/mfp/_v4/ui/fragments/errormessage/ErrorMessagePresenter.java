/*
 * Presenter for the error overlay; it adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.errormessage;

import com.p97.mfp._v4.ui.base.BasePresenter;

class ErrorMessagePresenter extends BasePresenter<ErrorMessageMvpView> {
    public ErrorMessagePresenter() {
    }
}
