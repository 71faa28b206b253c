/*
 * Marker view interface for the order screen that adds nothing to BasePaymentMvpView.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import com.p97.mfp._v4.ui.fragments.payment.BasePaymentMvpView;

interface PlaceOrderMvpView extends BasePaymentMvpView {
}
