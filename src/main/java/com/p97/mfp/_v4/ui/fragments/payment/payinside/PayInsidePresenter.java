/*
 * Presenter for the pay-inside screen, with all of its behavior coming from BasePaymentPresenter.
 */
package com.p97.mfp._v4.ui.fragments.payment.payinside;

import com.p97.mfp._v4.ui.fragments.payment.BasePaymentPresenter;

public class PayInsidePresenter extends BasePaymentPresenter<PayInsideMvpView> {
}
