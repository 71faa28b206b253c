/*
 * Presenter for the pre-payment dialog, adding no members to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.payment.krsbeforepament;

import com.p97.mfp._v4.ui.base.BasePresenter;

class KrsBeforePaymentPresenter extends BasePresenter {
}
