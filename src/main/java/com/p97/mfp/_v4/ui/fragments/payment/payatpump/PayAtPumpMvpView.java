/*
 * View contract for pay at pump, adding no methods to BasePaymentMvpView.
 */
package com.p97.mfp._v4.ui.fragments.payment.payatpump;

import com.p97.mfp._v4.ui.fragments.payment.BasePaymentMvpView;

interface PayAtPumpMvpView extends BasePaymentMvpView {
}
