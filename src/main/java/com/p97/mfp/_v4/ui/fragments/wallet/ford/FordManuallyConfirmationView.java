/*
 * Empty view contract paired with FordManuallyConfirmationPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FordManuallyConfirmationView extends MVPView {

}
