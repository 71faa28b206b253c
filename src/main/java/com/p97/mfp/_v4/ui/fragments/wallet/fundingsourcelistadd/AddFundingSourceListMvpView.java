/*
 * Empty view contract for this screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd;

import com.p97.mfp._v4.ui.base.MVPView;

public interface AddFundingSourceListMvpView extends MVPView {
}
