/*
 * Presenter for the success screen; it adds no behaviour beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class ForgotIdSuccessPresenter extends BasePresenter<ForgotIdSuccessMvpView> {
}
