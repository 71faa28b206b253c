/*
 * View contract for the card add screen. It adds a callback the presenter uses when deleting the
 * old payment source fails.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddMvpView;

interface AddTnsCardView extends PrecediaAddMvpView {

    void onWalletDeleteFailed(String error);
}
