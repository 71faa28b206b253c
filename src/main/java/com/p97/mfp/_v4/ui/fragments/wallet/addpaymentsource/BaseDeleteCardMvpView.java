/*
 * Callbacks through which a delete card request reports its result to the view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import com.p97.mfp._v4.ui.base.MVPView;

public interface BaseDeleteCardMvpView extends MVPView {

    void onWalletDeleteSuccessful(int userPaymentSourceId);

    /**
     * The argument is either a server error key or a localized network message, depending on how
     * the request failed.
     */
    void onWalletDeleteFailed(String key);
}
