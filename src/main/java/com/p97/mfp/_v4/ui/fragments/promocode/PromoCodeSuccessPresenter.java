/*
 * Presenter for the success screen that adds no behavior to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class PromoCodeSuccessPresenter extends BasePresenter<PromoCodeSuccessMvpView> {
}
