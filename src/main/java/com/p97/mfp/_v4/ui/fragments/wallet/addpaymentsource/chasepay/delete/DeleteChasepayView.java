/*
 * View contract for that screen, with nothing beyond MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeleteChasepayView extends MVPView {
}
