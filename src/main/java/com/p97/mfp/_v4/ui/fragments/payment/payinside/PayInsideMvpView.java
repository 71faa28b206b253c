/*
 * Adds proceedPayment, the call that starts payment from this screen, to the base payment view.
 */
package com.p97.mfp._v4.ui.fragments.payment.payinside;

import com.p97.mfp._v4.ui.fragments.payment.BasePaymentMvpView;

public interface PayInsideMvpView extends BasePaymentMvpView {

    void proceedPayment();
}
