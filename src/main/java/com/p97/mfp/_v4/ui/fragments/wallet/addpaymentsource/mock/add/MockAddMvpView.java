/*
 * Extends the add-card view contract with a callback for a balance that cannot be parsed.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;

public interface MockAddMvpView extends BaseAddCardMvpView {

    void onBalanceError();
}
