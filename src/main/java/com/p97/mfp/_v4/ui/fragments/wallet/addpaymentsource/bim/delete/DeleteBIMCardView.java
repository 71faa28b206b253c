/*
 * View type for the bim delete screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeleteBIMCardView extends MVPView {
}
