/*
 * Presenter for pay at pump with no members beyond BasePaymentPresenter.
 */
package com.p97.mfp._v4.ui.fragments.payment.payatpump;

import com.p97.mfp._v4.ui.fragments.payment.BasePaymentPresenter;

public class PayAtPumpPresenter extends BasePaymentPresenter<PayAtPumpMvpView> {
}
