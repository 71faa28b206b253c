/*
 * Marker view interface that adds nothing to MVPView; the presenter is typed against it.
 */
package com.p97.mfp._v4.ui.fragments.home.paymentdialog;

import com.p97.mfp._v4.ui.base.MVPView;

interface PaymentDialogMVPView extends MVPView {
}
