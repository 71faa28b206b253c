/*
 * View contract that the presenter drives during checkout: the consent dialog, errors, mode
 * changes and closing the screen.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;

interface MasterPassAddMvpView extends BaseAddCardMvpView {

    void showConsentDialog();

    void onError(String headline, String message);

    void setMode(MasterPassAddFragment.Mode mode);

    @Override
    void closeFragment();
}
