/*
 * View contract for the Precedia delete confirmation, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeletePrecediaCardView extends MVPView {
}
