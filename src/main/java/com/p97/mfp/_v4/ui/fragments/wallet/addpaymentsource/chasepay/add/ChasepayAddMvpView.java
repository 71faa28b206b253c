/*
 * View type for the "chasepay" add overlay, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.add;

import com.p97.mfp._v4.ui.base.MVPView;

interface ChasepayAddMvpView extends MVPView {
}
