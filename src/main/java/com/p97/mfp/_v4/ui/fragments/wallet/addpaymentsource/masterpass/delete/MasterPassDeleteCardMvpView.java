/*
 * View contract for the delete-card screen, adding nothing beyond MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.delete;

import com.p97.mfp._v4.ui.base.MVPView;

public interface MasterPassDeleteCardMvpView extends MVPView {
}
