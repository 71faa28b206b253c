/*
 * Step-one presenter, with no behaviour beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class RegisterStep1Presenter extends BasePresenter<RegisterStep1MvpView> {

}
