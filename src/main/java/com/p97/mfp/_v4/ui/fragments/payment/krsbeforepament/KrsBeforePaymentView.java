/*
 * View contract for the pre-payment dialog, with no methods beyond MVPView.
 */
package com.p97.mfp._v4.ui.fragments.payment.krsbeforepament;

import com.p97.mfp._v4.ui.base.MVPView;

interface KrsBeforePaymentView extends MVPView {
}
